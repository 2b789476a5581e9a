package app.search;

/**
 * A SearchSource is a seed source for search.
 *
 * A SearchSource is generic and knows how to do two things:
 *  1.  Take a subtitle for the host context it's being added to.
 *  2.  Stop or cancel a search.
 */
public interface SearchSource
{

   /**
    * @return The title of the search source
    */
   public abstract String getTitle();

   /**
    * Set the subtitle used by this source.
    * @param subtitle        The string to be used as the source's subtitle
    */
   public abstract void setSubtitle(String subtitle);

   /**
    * Stops the search this source may be executing.
    */
   public abstract void stop();

}
