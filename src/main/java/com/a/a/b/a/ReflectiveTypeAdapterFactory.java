package com.a.a.b.a;

import com.a.a.d_2;
import com.a.a.p;
import com.a.a.r;
import com.a.a.s;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用反射机制，将对象转换成一段文本，或将文本形式的表示形式转成对象
 */
public final class ReflectiveTypeAdapterFactory implements s {
    private final com.a.a.b.c constructorConstructor;
    private final d_2 fieldNamingStrategy;
    private final com.a.a.b.d excluder;

    public ReflectiveTypeAdapterFactory(com.a.a.b.c constructorConstructor, d_2 fieldNamingStrategy, com.a.a.b.d excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingStrategy = fieldNamingStrategy;
        this.excluder = excluder;
    }

    /**
     * 创建一个 {@link BoundField}
     */
    private ReflectiveTypeAdapterFactory.BoundField createBoundField(final com.a.a.e gson, final Field field,
                                                                     final String name, final com.a.a.c.a_2<?> fieldType, boolean serialize, boolean deserialize) {
        final boolean isPrimitive = com.a.a.b.i.a(fieldType.a());

        return new ReflectiveTypeAdapterFactory.BoundField(name, serialize, deserialize) {
            final r<?> typeAdapter = ReflectiveTypeAdapterFactory.this.resolveFieldAdapter(gson, field, fieldType);

            @Override
            void readField(com.a.a.d.a_2 reader, Object paramObject)
                    throws IllegalAccessException {
                Object localObject = typeAdapter.b(reader);
                // 基本类型字段不接受 null
                if ((localObject != null) || (!isPrimitive)) {
                    field.set(paramObject, localObject);
                }
            }

            @Override
            void writeField(com.a.a.d.c writer, Object o)
                    throws IOException, IllegalAccessException {

                Object localObject = field.get(o);

                new l(gson,
                        typeAdapter,
                        fieldType.b()).a(writer,
                        localObject);
            }

            @Override
            public boolean isWritten(Object o) throws IllegalAccessException {
                return (this.serialized) && (field.get(o) != o);
            }
        };
    }

    /**
     * 解析字段 Adapter<br/>
     * 如果字段上有 JsonAdapter 注解且由它得到了 Adapter，则用它作为字段 Adapter<br/>
     * 否则从 gson 中按字段类型获取
     */
    private r<?> resolveFieldAdapter(com.a.a.e gson, Field field, com.a.a.c.a_2<?> fieldType) {

        r<?> field_typeAdapter = null;

        //从字段中获取注解
        com.a.a.a.b_2 annotation = (com.a.a.a.b_2) field.getAnnotation(com.a.a.a.b_2.class);
        if (annotation != null) {

            field_typeAdapter = d.a(constructorConstructor, gson, fieldType, annotation);
            if (field_typeAdapter != null) {
                return field_typeAdapter;
            }
        }

        return gson.a(fieldType);
    }

    /**
     * 获取字段名。<br/>
     * 有 @SerializedName 注解时取注解的值，否则由字段命名策略决定。
     */
    static String getFieldName(d_2 fieldNamingStrategy, Field field) {
        com.a.a.a.c serializedName = (com.a.a.a.c) field.getAnnotation(com.a.a.a.c.class);
        return serializedName == null ? fieldNamingStrategy.a(field) : serializedName.a();
    }

    private String getFieldName(Field field) {
        return getFieldName(this.fieldNamingStrategy, field);
    }

    /**
     * 获得域和类型适配器绑定的字段的映射表
     */
    private Map<String, BoundField> getBoundFields(com.a.a.e gson, com.a.a.c.a_2<?> type, Class<?> raw) {

        Map<String, BoundField> linkedHashMap = new LinkedHashMap<String, BoundField>();

        if (raw.isInterface()) {
            return linkedHashMap;
        }
        Type declaredType = type.b();

        com.a.a.c.a_2<?> current = type;
        for (Class<?> clazz = raw; clazz != Object.class; clazz = current.a()) {

            for (Field field : clazz.getDeclaredFields()) {
                boolean serialize = includeField(field, true);
                boolean deserialize = includeField(field, false);
                if ((serialize) || (deserialize)) {
                    field.setAccessible(true);
                    Type fieldType = com.a.a.b.b_2.a(current.b(), clazz, field.getGenericType());

                    BoundField boundField = createBoundField(gson, field, getFieldName(field),
                            com.a.a.c.a_2.a(fieldType), serialize, deserialize);

                    BoundField previous = (BoundField) linkedHashMap.put(boundField.name, boundField);
                    if (previous != null) {
                        throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.name);
                    }
                }
            }

            current = com.a.a.c.a_2.a(com.a.a.b.b_2.a(current.b(), clazz, clazz.getGenericSuperclass()));
        }


        return linkedHashMap;
    }

    static boolean includeField(Field field, boolean serialize, com.a.a.b.d excluder) {
        return (!excluder.a(field.getType(), serialize))
                && (!excluder.a(field, serialize));
    }

    @Override
    public <T> r<T> a(com.a.a.e context, com.a.a.c.a_2<T> type) {


        Class<Object> localClass = Object.class;

        Class<? super T> raw = type.a();

        if (!localClass.isAssignableFrom(raw)) {
            return null;
        }

        com.a.a.b.h<T> localObjectConstructor = this.constructorConstructor.a(type);

        return new Adapter(localObjectConstructor, getBoundFields(context, type, raw));
    }

    public boolean includeField(Field paramField, boolean paramBoolean)
    {
        return includeField(paramField, paramBoolean, this.excluder);
    }


    public static final class Adapter<T>
            extends r<T>
    {
        private final com.a.a.b.h<T> constructor;
        private final Map<String, ReflectiveTypeAdapterFactory.BoundField> boundFields;

        private Adapter(com.a.a.b.h<T> constructor, Map<String, ReflectiveTypeAdapterFactory.BoundField> map)
        {
            this.constructor = constructor;
            this.boundFields = map;
        }

        @Override
        public T b(com.a.a.d.a_2 reader)
        {
            if (reader.f() == com.a.a.d.b_2.NULL)
            {
                reader.j();
                return null;
            }
            T localObject1 = this.constructor.a();
            try
            {
                reader.c();
                while (reader.e())
                {
                    String str = reader.g();
                    ReflectiveTypeAdapterFactory.BoundField boundField = this.boundFields.get(str);
                    if ((boundField != null) && (boundField.deserialized))
                    {
                        boundField.readField(reader, localObject1);
                    }
                    else
                    {
                        reader.n();
                    }
                }
            }
            catch (IllegalStateException illegalStateException)
            {
                throw new p(illegalStateException);
            }
            catch (IllegalAccessException illegalAccessException)
            {
                throw new AssertionError(illegalAccessException);
            }
            reader.d();
            return localObject1;
        }

        @Override
        public void a(com.a.a.d.c writer, T value)
                throws IOException
        {
            if (value == null)
            {
                writer.f();
                return;
            }
            writer.d();
            try
            {
                for (ReflectiveTypeAdapterFactory.BoundField boundField : this.boundFields.values()) {
                    if (boundField.isWritten(value))
                    {
                        writer.a(boundField.name);
                        boundField.writeField(writer, value);
                    }
                }
            }
            catch (IllegalAccessException localIllegalAccessException)
            {
                throw new AssertionError();
            }
            writer.e();
        }
    }
    abstract static class BoundField {
        final String name;
        final boolean serialized;
        final boolean deserialized;

        protected BoundField(String name,
                             boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }

        abstract void readField(com.a.a.d.a_2 paramJsonReader, Object paramObject)
                throws IllegalAccessException;

        abstract void writeField(com.a.a.d.c jsonWriter, Object value)
                throws IOException, IllegalAccessException;

        abstract boolean isWritten(Object paramObject)
                throws IllegalAccessException;
    }
}
