package com.a.a.b.a;

import com.a.a.p;
import com.a.a.r;
import com.a.a.s;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends r
{
  public static final s FACTORY = new s()
  {
    @Override
    public <T> r<T> a(com.a.a.e gson, com.a.a.c.a_2<T> typeToken)
    {
      if (typeToken.a() == Date.class) {
        return new SqlDateTypeAdapter();
      }
      return null;
    }
  };
  private final DateFormat format = new SimpleDateFormat("MMM d, yyyy");
  
  public synchronized Date readDate(com.a.a.d.a_2 reader)
  {
    if (reader.f() == com.a.a.d.b_2.NULL)
    {
      reader.j();
      return null;
    }
    try
    {
      Date localDate = new java.sql.Date(this.format.parse(reader.h()).getTime());
      return localDate;
    }
    catch (ParseException localParseException)
    {
      throw new p(localParseException);
    }
  }
  
  public synchronized void writeDate(com.a.a.d.c jsonWriter, Date date)
      throws IOException
  {
    String date_str;
    if (date == null) {
      date_str = null;
    } else {
      date_str = this.format.format(date);
    }
    jsonWriter.b(date_str);
  }
  
  @Override
  public Object b(com.a.a.d.a_2 jsonReader) {
    return readDate(jsonReader);
  }
  
  @Override
  public void a(com.a.a.d.c jsonWriter, Object value)
      throws IOException {
    writeDate(jsonWriter, (Date)value);
  }
}
