package com.a.a.b.a;

import com.a.a.p;
import com.a.a.r;
import com.a.a.s;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SqlTimeTypeAdapter extends r
{
  public static final s FACTORY = new s()
  {
    @Override
    public <T> r<T> a(com.a.a.e gson, com.a.a.c.a_2<T> typeToken)
    {
      if (typeToken.a() == Time.class) {
        return new SqlTimeTypeAdapter();
      }
      return null;
    }
  };
  private final DateFormat format = new SimpleDateFormat("hh:mm:ss a");
  
  @Override
  public Object b(com.a.a.d.a_2 jsonReader) {
    return readTime(jsonReader);
  }

  public synchronized Time readTime(com.a.a.d.a_2 reader)
  {
    if (reader.f() == com.a.a.d.b_2.NULL)
    {
      reader.j();
      return null;
    }
    try
    {
      Date localDate = this.format.parse(reader.h());
      Time localTime = new Time(localDate.getTime());
      return localTime;
    }
    catch (ParseException localParseException)
    {
      throw new p(localParseException);
    }
  }
  
  @Override
  public void a(com.a.a.d.c writer, Object value) throws IOException {
    writeTime(writer,(Time)value);
  }

  public synchronized void writeTime(com.a.a.d.c jsonWriter, Time time)
      throws IOException
  {
    String str;
    if (time == null) {
      str = null;
    } else {
      str = this.format.format(time);
    }
    jsonWriter.b(str);
  }
}
