/*
 * Converts java.sql.Date to and from a JSON string using the pattern "MMM d, yyyy", and registers
 * through FACTORY, which matches only that exact raw type. read and write delegate to the
 * synchronized readDate and writeDate, because the shared SimpleDateFormat holds mutable state
 * while parsing or formatting. JSON null maps to null in both directions.
 */
package com.a.a.b.a;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter
{
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory()
  {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken)
    {
      // Exact class comparison, so subclasses of java.sql.Date are not matched; each match creates
      // a new adapter with its own format.
      if (typeToken.getRawType() == Date.class) {
        return new SqlDateTypeAdapter();
      }
      return null;
    }
  };
  /**
   * Uses the default locale for month names, so text written under one locale may fail to parse
   * under another.
   */
  private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");
  
  public synchronized Date readDate(JsonReader reader) throws IOException
  {
    if (reader.peek() == JsonToken.NULL)
    {
      reader.nextNull();
      return null;
    }
    try
    {
      // parse returns a java.util.Date, whose milliseconds are rewrapped as java.sql.Date;
      // unparseable text surfaces as JsonSyntaxException.
      return new java.sql.Date(this.format.parse(reader.nextString()).getTime());
    }
    catch (ParseException parseException)
    {
      throw new JsonSyntaxException(parseException);
    }
  }
  
  public synchronized void writeDate(JsonWriter jsonWriter, Date date)
      throws IOException
  {
    String date_str;
    if (date == null) {
      date_str = null;
    } else {
      date_str = this.format.format(date);
    }
    // A null string makes JsonWriter write a JSON null.
    jsonWriter.value(date_str);
  }
  
  @Override
  public Object read(JsonReader jsonReader) throws IOException {
    return readDate(jsonReader);
  }
  
  @Override
  public void write(JsonWriter jsonWriter, Object value)
      throws IOException {
    // Any value that is not a java.sql.Date fails this cast with ClassCastException.
    writeDate(jsonWriter, (Date)value);
  }
}
