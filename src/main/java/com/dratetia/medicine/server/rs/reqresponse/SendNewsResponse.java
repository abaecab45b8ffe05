/*
 * Returns one promotional message: its body text, its title and a list of image paths. Both
 * strings default to empty, while the image list stays null until setSale_url is called.
 */
package com.dratetia.medicine.server.rs.reqresponse;

import java.util.List;

public class SendNewsResponse extends Response {

    private String sale_info = "";//内容
    private String sale_title = "";//标题
    private List<String> sale_url;//图片路径

    public List<String> getSale_url() {
        return sale_url;
    }

    public void setSale_url(List<String> sale_url) {
        this.sale_url = sale_url;
    }

    public String getSale_info() {
        return sale_info;
    }

    public void setSale_info(String sale_info) {
        this.sale_info = sale_info;
    }

    public String getSale_title() {
        return sale_title;
    }

    public void setSale_title(String sale_title) {
        this.sale_title = sale_title;
    }
}
