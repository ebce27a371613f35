package app.data;

/**
 * One promoted app from the ads API: its name, icon URL and store link.
 */
public class AppItem
{
    public String name;
    public String imageUrl;
    public String link;
}
