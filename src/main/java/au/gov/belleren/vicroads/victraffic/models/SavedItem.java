package au.gov.belleren.vicroads.victraffic.models;

/**
 * One entry of the saved list: the simple class name of the saved object and its id. Stored as
 * JSON by SavedItemService, so the field names are the stored keys.
 */
public class SavedItem {

    private String type;
    private Long id;

    public SavedItem(String type, Long id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public Long getId() {
        return id;
    }

    /**
     * Equal when both type and id match, so a list holding a stored copy can remove it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SavedItem)) {
            return false;
        }
        SavedItem other = (SavedItem) o;
        return java.util.Objects.equals(type, other.type) && java.util.Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(type, id);
    }
}
