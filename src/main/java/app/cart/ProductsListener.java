package app.cart;

import app.binding.model.BannerItem;
import app.binding.model.PromoItem;
import app.binding.model.ThumbnailItem;

import java.util.ArrayList;

/**
 * Receives the home data's sections in turn: header, stores, eyeglass and sunglass collections.
 */
public interface ProductsListener {
    void onProductAdded(String bannerImage, String video, String storeImage, String title, String titleTitle);

    void onLineItemsLoaded(ArrayList<PromoItem> stores);

    void onImagesLoaded(ArrayList<BannerItem> eyeglassCollections);

    void onCartsLoaded(ArrayList<ThumbnailItem> sunglassCollections);
}
