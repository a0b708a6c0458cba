/*
 * Builds Gson type adapters for plain classes by reflection. create walks the class and its
 * superclasses, keeps every field the Excluder allows in at least one direction, and wraps each in
 * a BoundField that carries its JSON name and value adapter. Adapter then works from this ordered
 * name-to-BoundField map. read constructs an empty instance through the ObjectConstructor and
 * fills fields whose JSON names match, while write emits each writable field in map order. A
 * field's adapter comes from its @JsonAdapter annotation when that yields one, otherwise from the
 * Gson instance.
 */
package com.a.a.b.a;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用反射机制，将对象转换成一段文本，或将文本形式的表示形式转成对象
 */
public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;
    private final FieldNamingStrategy fieldNamingStrategy;
    /**
     * Decides, separately for each direction, which fields and which field types are left out.
     */
    private final Excluder excluder;

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingStrategy, Excluder excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingStrategy = fieldNamingStrategy;
        this.excluder = excluder;
    }

    /**
     * 创建一个 {@link BoundField}
     */
    private ReflectiveTypeAdapterFactory.BoundField createBoundField(final Gson gson, final Field field,
                                                                     final String name, final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
        // Computed once per field; readField uses it so that a JSON null is never stored into a
        // primitive field.
        final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());

        return new ReflectiveTypeAdapterFactory.BoundField(name, serialize, deserialize) {
            // Resolved once, when the BoundField is created, so gson is not asked for an adapter
            // on every read or write.
            final TypeAdapter<?> typeAdapter = ReflectiveTypeAdapterFactory.this.resolveFieldAdapter(gson, field, fieldType);

            @Override
            void readField(JsonReader reader, Object value)
                    throws IOException, IllegalAccessException {
                Object fieldValue = typeAdapter.read(reader);
                // 基本类型字段不接受 null
                if ((fieldValue != null) || (!isPrimitive)) {
                    field.set(value, fieldValue);
                }
            }

            @Override
            void writeField(JsonWriter writer, Object o)
                    throws IOException, IllegalAccessException {

                // Works on private fields too, because getBoundFields calls setAccessible(true)
                // before it creates this BoundField.
                Object fieldValue = field.get(o);

                // A new wrapper is built on every write; it combines the resolved field adapter
                // with the field's declared generic type.
                new TypeAdapterRuntimeTypeWrapper(gson,
                        typeAdapter,
                        fieldType.getType()).write(writer,
                        fieldValue);
            }

            @Override
            public boolean isWritten(Object o) throws IllegalAccessException {
                // A field whose value is the object itself is not written, which keeps write from
                // recursing into the same object forever; fields not marked for serialization are
                // skipped as well.
                return (this.serialized) && (field.get(o) != o);
            }
        };
    }

    /**
     * 解析字段 Adapter<br/>
     * 如果字段上有 JsonAdapter 注解且由它得到了 Adapter，则用它作为字段 Adapter<br/>
     * 否则从 gson 中按字段类型获取
     */
    private TypeAdapter<?> resolveFieldAdapter(Gson gson, Field field, TypeToken<?> fieldType) {

        // If the annotation is present but its factory gives no adapter, this stays null and the
        // lookup falls back to gson.getAdapter.
        TypeAdapter<?> field_typeAdapter = null;

        //从字段中获取注解
        JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
        if (annotation != null) {

            field_typeAdapter = JsonAdapterAnnotationTypeAdapterFactory.getTypeAdapter(constructorConstructor, gson, fieldType, annotation);
            if (field_typeAdapter != null) {
                return field_typeAdapter;
            }
        }

        return gson.getAdapter(fieldType);
    }

    /**
     * 获取字段名。<br/>
     * 有 @SerializedName 注解时取注解的值，否则由字段命名策略决定。
     */
    static String getFieldName(FieldNamingStrategy fieldNamingStrategy, Field field) {
        SerializedName serializedName = field.getAnnotation(SerializedName.class);
        // A field userId annotated @SerializedName("user_id") gets the name "user_id", and the
        // naming strategy is not consulted.
        return serializedName == null ? fieldNamingStrategy.translateName(field) : serializedName.value();
    }

    private String getFieldName(Field field) {
        return getFieldName(this.fieldNamingStrategy, field);
    }

    /**
     * 获得域和类型适配器绑定的字段的映射表
     */
    private Map<String, BoundField> getBoundFields(Gson gson, TypeToken<?> type, Class<?> raw) {

        // LinkedHashMap keeps insertion order: subclass fields come first, then superclass fields,
        // and write emits them in that order.
        Map<String, BoundField> boundFields = new LinkedHashMap<String, BoundField>();

        // Interfaces have no instance fields, so they get an empty map; Adapter then skips every
        // value on read and writes {}.
        if (raw.isInterface()) {
            return boundFields;
        }
        // Used only in the duplicate-name error message.
        Type declaredType = type.getType();

        TypeToken<?> current = type;
        // Each pass handles one class of the hierarchy, and current holds that class's generic
        // view so type variables can be resolved. The loop stops at Object, whose fields are never
        // bound.
        for (Class<?> clazz = raw; clazz != Object.class; clazz = current.getRawType()) {

            for (Field field : clazz.getDeclaredFields()) {
                // The two directions are checked separately, so a field can be read-only or
                // write-only in JSON; a field excluded in both directions is never bound.
                boolean serialize = includeField(field, true);
                boolean deserialize = includeField(field, false);
                if ((serialize) || (deserialize)) {
                    // This is needed to get and set private fields, and it is why Adapter treats
                    // IllegalAccessException as impossible.
                    field.setAccessible(true);
                    // Resolves type variables against the current generic type: for class Box<T> {
                    // T item; } reached as Box<String>, item resolves to String.
                    Type fieldType = $Gson$Types.resolve(current.getType(), clazz, field.getGenericType());

                    BoundField boundField = createBoundField(gson, field, getFieldName(field),
                            TypeToken.get(fieldType), serialize, deserialize);

                    // Names must be unique across the whole hierarchy. A subclass field and a
                    // superclass field that both end up named "id" throw IllegalArgumentException.
                    BoundField previous = boundFields.put(boundField.name, boundField);
                    if (previous != null) {
                        throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.name);
                    }
                }
            }

            // Moves to the superclass and keeps its type arguments: for class A extends B<String>,
            // the fields of B are resolved with T = String.
            current = TypeToken.get($Gson$Types.resolve(current.getType(), clazz, clazz.getGenericSuperclass()));
        }


        return boundFields;
    }

    static boolean includeField(Field field, boolean serialize, Excluder excluder) {
        // A field is kept only if neither its declared type nor the field itself is excluded for
        // the given direction.
        return (!excluder.excludeClass(field.getType(), serialize))
                && (!excluder.excludeField(field, serialize));
    }

    @Override
    public <T> TypeAdapter<T> create(Gson context, TypeToken<T> type) {


        Class<? super T> raw = type.getRawType();

        // Primitive classes such as int.class are not assignable to Object, so this returns null
        // and leaves them to other factories.
        if (!Object.class.isAssignableFrom(raw)) {
            return null;
        }

        // Fields are bound when the adapter is created, so a duplicate-name error is raised here
        // and not on the first read or write.
        return new Adapter(this.constructorConstructor.get(type), getBoundFields(context, type, raw));
    }

    public boolean includeField(Field field, boolean serialize)
    {
        return includeField(field, serialize, this.excluder);
    }


    /**
     * Reads or writes any bound class as a JSON object. The constructor supplies the empty
     * instance, and boundFields maps each JSON name to its field.
     */
    public static final class Adapter<T>
            extends TypeAdapter<T>
    {
        private final ObjectConstructor<T> constructor;
        private final Map<String, ReflectiveTypeAdapterFactory.BoundField> boundFields;

        private Adapter(ObjectConstructor<T> constructor, Map<String, ReflectiveTypeAdapterFactory.BoundField> map)
        {
            this.constructor = constructor;
            this.boundFields = map;
        }

        @Override
        public T read(JsonReader reader) throws IOException
        {
            // A JSON null gives a null result without constructing an instance.
            if (reader.peek() == JsonToken.NULL)
            {
                reader.nextNull();
                return null;
            }
            // The instance is created before the object is opened, so fields absent from the JSON
            // keep whatever the constructor left in them.
            T instance = this.constructor.construct();
            try
            {
                reader.beginObject();
                while (reader.hasNext())
                {
                    String name = reader.nextName();
                    ReflectiveTypeAdapterFactory.BoundField boundField = this.boundFields.get(name);
                    // Unknown names, and fields excluded from deserialization, have their whole
                    // value skipped, so extra keys never fail parsing. When a key repeats, the
                    // later value wins.
                    if ((boundField != null) && (boundField.deserialized))
                    {
                        boundField.readField(reader, instance);
                    }
                    else
                    {
                        reader.skipValue();
                    }
                }
            }
            catch (IllegalStateException illegalStateException)
            {
                // The reader throws IllegalStateException when the next token has the wrong kind,
                // for example an array where an object is expected; this reports it as a syntax
                // error.
                throw new JsonSyntaxException(illegalStateException);
            }
            catch (IllegalAccessException illegalAccessException)
            {
                // Not expected in practice, because every bound field was made accessible when it
                // was bound.
                throw new AssertionError(illegalAccessException);
            }
            // Reached only after the loop has consumed every name in the object.
            reader.endObject();
            return instance;
        }

        @Override
        public void write(JsonWriter writer, T value)
                throws IOException
        {
            // A null object is written as JSON null, not as {}.
            if (value == null)
            {
                writer.nullValue();
                return;
            }
            writer.beginObject();
            try
            {
                // Iterates in map order, which gives subclass fields before superclass fields.
                for (ReflectiveTypeAdapterFactory.BoundField boundField : this.boundFields.values()) {
                    if (boundField.isWritten(value))
                    {
                        writer.name(boundField.name);
                        boundField.writeField(writer, value);
                    }
                }
            }
            catch (IllegalAccessException illegalAccessException)
            {
                throw new AssertionError();
            }
            writer.endObject();
        }
    }
    /**
     * Holds one bound field per JSON name. The serialized and deserialized flags, taken from the
     * Excluder, decide whether write and read touch the field.
     */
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

        abstract void readField(JsonReader reader, Object value)
                throws IOException, IllegalAccessException;

        abstract void writeField(JsonWriter jsonWriter, Object value)
                throws IOException, IllegalAccessException;

        abstract boolean isWritten(Object value)
                throws IllegalAccessException;
    }
}
