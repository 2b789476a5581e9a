/*
 * Lazily creates a shared MediaFactory on the first getFactory call and returns that same instance
 * afterwards.
 */
package media.queue;

import com.velrelor.aios.aci.MediaFactory;

public class MediaFactoryProvider
{
   private static MediaFactory factory;

   public static MediaFactory createFactory()
   {
      return MediaFactory.create();
   }

   public static MediaFactory getFactory()
   {
      if (factory == null)
         factory = createFactory();
      return factory;
   }

}
