package collection;

public interface CollectionConfig {
    boolean isDefaultInstance();

    boolean isDataCollectionDefaultEnabled();
}
