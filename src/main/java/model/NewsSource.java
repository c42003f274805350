/*
 * Immutable holder that MainActivity.loadItems builds from one cursor row: the NewsTable _ID plus
 * name, url, image and the favorite column.
 */
package model;

/**
 * One row of NewsTable, as NewsAdapter shows it.
 */
public class NewsSource {
    private final int sourceId;
    private final String name;
    private final String url;
    private final String image;
    /**
     * Kept as the raw integer from the favorite column; MainActivity writes only 0 or 1 to it.
     */
    private final int favorite;

    public NewsSource(int sourceId, String name, String url, String image, int favorite) {
        this.sourceId = sourceId;
        this.name = name;
        this.url = url;
        this.image = image;
        this.favorite = favorite;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public int getFavorite() {
        return favorite;
    }
}
