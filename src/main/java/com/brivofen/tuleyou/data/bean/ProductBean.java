/*
 * One product from the product list. Its price is kept as text, like the money argument of the
 * order calls.
 */
package com.brivofen.tuleyou.data.bean;

public class ProductBean {
    private String id;
    private String name;
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
