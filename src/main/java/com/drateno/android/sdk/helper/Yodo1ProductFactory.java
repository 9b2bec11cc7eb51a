/*
 * Loads the game's product list into a shared, synchronized cache of XML elements and answers
 * queries from it. init replaces the cache from the payinfo.xml asset, getAllProduct hands out a
 * copy of the element list, and getProductData builds a ProductData from one element's attributes.
 * Before init, or when the asset is missing or malformed, the cache is empty, so queries return an
 * empty list or null.
 */
package com.drateno.android.sdk.helper;

import android.content.Context;

import com.drateno.android.sdk.constants.ProductData;
import com.drateno.android.sdk.kit.YLog;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The game's product list, the asset payinfo.xml: one product element each, with the attributes
 * productId, productName, price, coin, isRepeated (1 consumable, 0 non-consumable, 2
 * subscription) and the channel's product id fid + channel code, such as fidHW.
 */
public class Yodo1ProductFactory {

    private static final Yodo1ProductFactory instance = new Yodo1ProductFactory();

    private final List<Element> products = new ArrayList<>();

    public static Yodo1ProductFactory getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        // Cleared first, so a failed reload leaves the list empty rather than holding the old
        // products; a parse error happens before any element is added.
        products.clear();
        try (InputStream in = context.getAssets().open("payinfo.xml")) {
            NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                    .getElementsByTagName("product");
            for (int i = 0; i < list.getLength(); i++) {
                products.add((Element) list.item(i));
            }
        } catch (Exception e) {
            YLog.e("Yodo1ProductFactory", e);
        }
    }

    public synchronized List<Element> getAllProduct() {
        // A new list, so callers may change it without touching the cache, though the Element
        // objects themselves are shared.
        return new ArrayList<>(products);
    }

    /**
     * A new ProductData of the product with this productId, or null when the list has none.
     */
    public synchronized ProductData getProductData(String productId) {
        for (Element product : products) {
            // When the list repeats an id, the first matching element wins.
            if (product.getAttribute("productId").equals(productId)) {
                ProductData data = new ProductData();
                data.setProductId(productId);
                data.setProductName(product.getAttribute("productName"));
                // parseInt and parseDouble throw NumberFormatException to the caller when
                // isRepeated, coin or price is absent or not a number; coin="100" gives 100 and
                // price="0.99" gives 0.99.
                data.setIsRepeated(Integer.parseInt(product.getAttribute("isRepeated")));
                data.setCoin(Integer.parseInt(product.getAttribute("coin")));
                data.setProductPrice(Double.parseDouble(product.getAttribute("price")));
                return data;
            }
        }
        return null;
    }
}
