package res;

import nl.zalrenor.pym.R;

/**
 * Layout ids the binding classes inflate and include. Each equals the key of its layout in
 * nl.zalrenor.pym.DataBinderMapperImpl.
 */
public abstract class LayoutIds {
    public static int country_code = R.layout.fragment_register_mobile_number;
    public static int email_login = R.layout.fragment_phone_number_otp;
    public static int login_header = R.layout.login_header;
    public static int content_list = R.layout.content_list;
    public static int view_error_message_retry = R.layout.view_error_message_retry;
    public static int fragment_product_selection = R.layout.fragment_product_selection;
    public static int fragment_order_album_information = R.layout.fragment_order_album_information;
}
