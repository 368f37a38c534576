package com.velvevo.sdk.standard.xml;

/**
 * One &lt;ProductId key value&gt; of res/raw/product_id_list.
 */
public class ProductIDBean {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
