/*
 * Parameters of a web payment order, including amount, order number, callback and action URLs and
 * a signature with its type, all held as strings.
 */
package com.raldarex.gamecontest.models;

public class H5WechatPayToken {
    public String interface_version;
    public String merchant_code;
    public String notify_url;
    public String order_amount;
    public String order_no;
    public String order_time;
    public String action_url;
    public String product_name;
    public String service_type;
    public String sign;
    public String sign_type;
    public String client_ip;
}
