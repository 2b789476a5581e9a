/*
 * Declares the key and title strings of a page.
 */
package ui.web;

public interface WebPageListener
{
    public String getKey();


    public String getTitle();
}
