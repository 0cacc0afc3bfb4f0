/*
 * An IOException that carries a second string, the detail, and exposes it as its label while the
 * message goes to the superclass.
 */
package nortania;

import java.io.IOException;

public class DetailedIOException
   extends IOException
   implements Labelled
{
   private final String detail;

   public DetailedIOException(final String message, final String detail)
   {
      super(message);
      this.detail = detail;
   }

   @Override
   public String getLabel()
   {
      return detail;
   }
}
