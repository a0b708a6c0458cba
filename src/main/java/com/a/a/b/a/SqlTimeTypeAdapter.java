/*
 * Converts java.sql.Time to and from a JSON string with a 12-hour pattern, and registers through
 * FACTORY, which matches only that exact raw type. read and write delegate to the synchronized
 * readTime and writeTime, because the shared SimpleDateFormat holds mutable state during a call.
 * JSON null maps to null in both directions.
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
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SqlTimeTypeAdapter extends TypeAdapter
{
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory()
  {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken)
    {
      // Exact class comparison, so subclasses are not matched; each match gets a fresh adapter and
      // format.
      if (typeToken.getRawType() == Time.class) {
        return new SqlTimeTypeAdapter();
      }
      return null;
    }
  };
  /**
   * 12-hour clock with an AM/PM marker: 14:05:09 is written as "02:05:09 PM", and the marker text
   * depends on the default locale.
   */
  private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");
  
  @Override
  public Object read(JsonReader jsonReader) throws IOException {
    return readTime(jsonReader);
  }

  public synchronized Time readTime(JsonReader reader) throws IOException
  {
    if (reader.peek() == JsonToken.NULL)
    {
      reader.nextNull();
      return null;
    }
    try
    {
      // The pattern has no date fields, so the parsed value falls on the base date that
      // SimpleDateFormat uses for missing fields.
      Date date = this.format.parse(reader.nextString());
      return new Time(date.getTime());
    }
    catch (ParseException parseException)
    {
      // Unparseable text, for example a 24-hour value with no marker, is reported as a syntax
      // error.
      throw new JsonSyntaxException(parseException);
    }
  }
  
  @Override
  public void write(JsonWriter writer, Object value) throws IOException {
    // Any value that is not a Time fails this cast with ClassCastException.
    writeTime(writer,(Time)value);
  }

  public synchronized void writeTime(JsonWriter jsonWriter, Time time)
      throws IOException
  {
    String time_str;
    if (time == null) {
      time_str = null;
    } else {
      time_str = this.format.format(time);
    }
    // A null time is written as JSON null.
    jsonWriter.value(time_str);
  }
}
