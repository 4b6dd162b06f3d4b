/*
 * A plain mutable holder with no checks; the adapter later passes the colour string to
 * Color.parseColor, so a malformed value fails there.
 */
package unnamed;

/**
 * One colour of the revolving lamp: a name and an ARGB hex string ("#AARRGGBB" or "#RRGGBB").
 */
public class ColorItem {
    private String name;
    private String color;

    public ColorItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
