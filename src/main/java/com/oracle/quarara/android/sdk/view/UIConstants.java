/*
 * String keys and fixed integer sizes used by the SDK's view code. UIView extends this interface,
 * so every implementer can use these names without qualification. The keys are grouped by screen
 * area: the collapsed button, the close confirmation popup, the not-connected popup, the terms and
 * conditions window, and the connected popup. As interface fields, all of them are implicitly
 * public static final. The strings are compile-time constants, so callers inline them, and any
 * code that uses them must be recompiled when a value changes.
 */
package com.oracle.quarara.android.sdk.view;

/**
 * The interface declares no methods, only constants, so implementing it just brings these names
 * into scope.
 */
public interface UIConstants{
    String POSITION = "V4LLPanel_position";
    String POPUP_WIDTH = "V4LLPanel_width";
    /**
     * This value starts with v3 rather than V4LLPanel_, so it cannot be rebuilt from the other
     * keys by pattern.
     */
    String TRY_LATER = "v3TryLater";


    // Button Panel
    String PHONE_NUMBER_TEXT = "V4LLPanel_notconnected_phoneNumber";
    String CALLUSAT_TEXT = "V4LLPanel_notconnected_callUsAt_text";
    /**
     * PHONE_NUMBER_COLOR and CALLUSAT_COLOR hold the same string, so the two texts cannot get
     * different colors through these keys unless one of the values is edited.
     */
    String PHONE_NUMBER_COLOR = "V4LLPanel_passToBeginText_color";
    String PHONE_NUMBER_SIZE = "V4LLPanel_phoneNum_font_size";
    String CALLUSAT_COLOR =  "V4LLPanel_passToBeginText_color";
    String CALLUSAT_SIZE = "V4LLPanel_passToBeginText_font_size";
    /**
     * The phone number font key contains _digits_. CALLUSAT_FONT holds the shorter
     * PhoneNumber_font_family key, so the two are separate keys despite similar spelling.
     */
    String PHONE_NUMBER_FONT = "V4LLPanel_PhoneNumber_digits_font_family";
    String CALLUSAT_FONT = "V4LLPanel_PhoneNumber_font_family";
    /**
     * BUTTON_TEXT, BUTTON_COLOR, BUTTON_SIZE and BUTTON_FONT are equal, in that order, to
     * POPUP_HEADER_TEXT, _COLOR, _SIZE and _FONT, so the collapsed button and the popup header
     * always use the same keys.
     */
    String BUTTON_TEXT = "V4LLPanel_notconnected_header_text";
    String BUTTON_COLOR = "V4LLPanel_InnerTitle_color";
    String BUTTON_SIZE = "V4LLPanel_InnerTitle_font_size";
    String BUTTON_FONT = "V4LLPanel_InnerTitle_font_family";
    String BUTTON_LOGO = "V4LLPanel_InnerLogo_background";
    String CALLUSAT_LOGO = "V4LLPanel_PhoneNumber_background";
    String BUTTON_BACKGROUND = "V4LLPanel_CollapsedNarrowNoAgent_background";
    String FAQ_URL ="V4LLPanel_FAQURL";
    String CALLUSAT_PHONE_URL = "V4LLPanel_PhoneNumberURL";


    /**
     * This value has no V4LLPanel_ prefix and differs from CONNECTED_PANEL_SEPARATOR, so the two
     * separators are configured independently.
     */
    String V4LLPANEL_SEPARATOR_IMAGE_KEY = "LLpassToBeginText_background";

    // buttonlight popup
    String CLOSE_CONFIRMATION_BACKGROUND = "V4LLPanel_DisconnectConfirmWindow_background_color";
    String CLOSE_CONFIRMATION_BORDER = "V4LLPanel_DisconnectConfirmWindow_border_color";
    String CLOSE_CONFIRMATION_TEXT = "V4LLPanel_DisconnectConfirmWindow_text";
    String CLOSE_CONFIRMATION_COLOR = "V4LLPanel_DisconnectConfirmWindow_text_color";
    String CLOSE_CONFIRMATION_SIZE = "V4LLPanel_DisconnectConfirmWindow_text_font_size";
    String CLOSE_CONFIRMATION_FONT = "V4LLPanel_DisconnectConfirmWindow_text_font_family";
    String CLOSE_CONFIRMATION_FONT_STYLE = "V4LLPanel_DisconnectConfirmWindow_text_font_style";
    String CLOSE_CONFIRMATION_FONT_WEIGHT = "V4LLPanel_DisconnectConfirmWindow_text_font_weight";

    String CLOSE_CONFIRMATION_BUTTON_BACKGROUND = "V4LLPanel_CloseConfirmButton_background";
    String CLOSE_CONFIRMATION_BUTTON_COLOR = "V4LLPanel_CloseConfirmButton_text_color";
    String CLOSE_CONFIRMATION_BUTTON_SIZE = "V4LLPanel_CloseConfirmButton_text_font_size";
    String CLOSE_CONFIRMATION_BUTTON_FONT = "V4LLPanel_CloseConfirmButton_text_font_family";
    String CLOSE_CONFIRMATION_BUTTON_FONT_STYLE = "V4LLPanel_CloseConfirmButton_text_font_style";
    String CLOSE_CONFIRMATION_BUTTON_FONT_WEIGHT = "V4LLPanel_CloseConfirmButton_text_font_weight";
    /**
     * Hover has two keys. This one is for the background. CLOSE_CONFIRMATION_BUTTON_TEXT_HOVER,
     * despite its name, holds a value ending in _hover_text_color.
     */
    String CLOSE_CONFIRMATION_BUTTON_HOVER = "V4LLPanel_CloseConfirmButton_background_hover";
    /**
     * The negative and positive labels map to _text_no and _text_yes, so swapping the constants
     * swaps the labels.
     */
    String CLOSE_CONFIRMATION_BUTTON_TEXT_NEGATIVE = "V4LLPanel_CloseConfirmButton_text_no";
    String CLOSE_CONFIRMATION_BUTTON_TEXT_POSITIVE = "V4LLPanel_CloseConfirmButton_text_yes";
    String CLOSE_CONFIRMATION_BUTTON_TEXT_HOVER = "V4LLPanel_CloseConfirmButton_hover_text_color";


    /**
     * The header of the not-connected popup reuses the notconnected_header_text and InnerTitle
     * keys that the collapsed button uses; only its logo, minimize and close images have
     * header-specific keys.
     */
    String POPUP_BACKGROUND = "V4LLPanel_notConnected_background";
    String POPUP_HEADER_TEXT = "V4LLPanel_notconnected_header_text";
    String POPUP_HEADER_COLOR = "V4LLPanel_InnerTitle_color";
    String POPUP_HEADER_SIZE = "V4LLPanel_InnerTitle_font_size";
    String POPUP_HEADER_FONT = "V4LLPanel_InnerTitle_font_family";
    String POPUP_HEADER_LOGO = "V4LLPanel_header_logo";
    String POPUP_HEADER_MINIMIZE = "V4LLPanel_PanelMinimizeButton_background";
    String POPUP_HEADER_CLOSE = "V4LLPanel_PanelCloseButton_background";
    /**
     * The provide-number text has its own notconnected key, but its styling uses
     * provideCodeMessage keys.
     */
    String POPUP_PROVIDE_NUMBER_TEXT = "V4LLPanel_notconnected_provideNumber_text";
    String POPUP_PROVIDE_NUMBER_COLOR = "V4LLPanel_provideCodeMessage_color";
    String POPUP_PROVIDE_NUMBER_SIZE = "V4LLPanel_provideCodeMessage_font_size";
    String POPUP_PROVIDE_NUMBER_FONT = "V4LLPanel_provideCodeMessage_font_family";
    String POPUP_NUMBER_BOX_BACKGROUND = "V4LLPanel_NumberBox_background_color";
    String POPUP_NUMBER_BOX_COLOR = "V4LLPanel_NumberBox_color";
    String POPUP_NUMBER_BOX_SIZE = "V4LLPanel_NumberBox_font_size";
    String POPUP_NUMBER_BOX_FONT = "V4LLPanel_NumberBox_font_family";


    //terms and conditons
    String TERMS_AND_CONDITIONS_TEXT_TEXT ="V4LLPanel_TermsAndConditionsWindowText";
    /**
     * Capitalisation varies: TermsAndConditionsWindowText is capitalised but
     * termsAndConditionsWindow_color is not, so copy keys exactly rather than rebuilding them from
     * a pattern.
     */
    String TERMS_AND_CONDITIONS_TEXT_COLOR ="V4LLPanel_termsAndConditionsWindow_color";
    String TERMS_AND_CONDITIONS_TEXT_SIZE ="V4LLPanel_termsAndConditionsWindow_font_size";
    String TERMS_AND_CONDITIONS_TEXT_FONT ="V4LLPanel_termsAndConditionsWindow_font_family";
    String TERMS_AND_CONDITIONS_SHADOW = "V4LLPanel_termsAndConditionsWindow_textShadow";

    /**
     * The headline keys keep the capital T throughout, unlike the body color, size and font keys
     * above.
     */
    String TERMS_AND_CONDITIONS_HEAD_TEXT ="V4LLPanel_TermsAndConditionsWindowHeadline";
    String TERMS_AND_CONDITIONS_HEAD_COLOR ="V4LLPanel_TermsAndConditionsWindowHeadline_color";
    String TERMS_AND_CONDITIONS_HEAD_SIZE ="V4LLPanel_TermsAndConditionsWindowHeadline_font_size";
    String TERMS_AND_CONDITIONS_HEAD_FONT ="V4LLPanel_TermsAndConditionsWindowHeadline_font_family";

    String TERMS_AND_CONDITIONS_BUTTON_TEXT ="V4LLPanel_termsAndConditionsWindow_startSessionButton_text";
    String TERMS_AND_CONDITIONS_BUTTON_COLOR ="V4LLPanel_termsAndConditionsWindow_startSessionButton_color";
    String TERMS_AND_CONDITIONS_BUTTON_SIZE ="V4LLPanel_termsAndConditionsWindow_startSessionButton_font_size";
    String TERMS_AND_CONDITIONS_BUTTON_FONT ="V4LLPanel_termsAndConditionsWindow_startSessionButton_font_family";
    /**
     * The background key ends at startSessionButton with no suffix, and the hover key appends
     * Hover in camel case instead of the _hover used by the popup buttons.
     */
    String TERMS_AND_CONDITIONS_BUTTON_BACKGROUND ="V4LLPanel_termsAndConditionsWindow_startSessionButton";
    String TERMS_AND_CONDITIONS_BUTTON_HOVER = "V4LLPanel_termsAndConditionsWindow_startSessionButtonHover";

    /**
     * Both scrollbar colors use the capitalised TermsAndConditionsWindowScrollBar prefix.
     */
    String SCROLLBAR_TRACKBG_COLOR = "V4LLPanel_TermsAndConditionsWindowScrollBar_TrackBG_color";
    String SCROLLBAR_DRAGBG_COLOR = "V4LLPanel_TermsAndConditionsWindowScrollBar_DragBG_color";


    /**
     * The plain V4LLPanel_background key is distinct from POPUP_BACKGROUND and
     * BUTTON_CONNECTED_BACKGROUND.
     */
    String CONNECTED_BACKGROUND = "V4LLPanel_background";
    String CONNECTED_HEADER_CLOSE = "V4LLPanel_header_close_image";

    /**
     * The connected header text has style and weight keys, while the header number below has only
     * color and size.
     */
    String CONNECTED_HEADER_TEXT = "V4LLPanel_header_text";
    String CONNECTED_HEADER_COLOR = "V4LLPanel_header_text_color";
    String CONNECTED_HEADER_SIZE = "V4LLPanel_header_text_font_size";
    String CONNECTED_HEADER_FONT = "V4LLPanel_header_text_font_family";
    String CONNECTED_HEADER_STYLE = "V4LLPanel_header_text_font_style";
    String CONNECTED_HEADER_WEIGHT = "V4LLPanel_header_text_font_weight";

    String CONNECTED_HEADER_NUMBER_COLOR = "V4LLPanel_header_number_color";
    String CONNECTED_HEADER_NUMBER_SIZE = "V4LLPanel_header_number_font_size";


    String CONNECTED_PANEL_SEPARATOR = "V4LLPanel_separator";


    /**
     * Like the header, the content text has style and weight keys, whereas the not-connected popup
     * texts stop at font family.
     */
    String POPUP_CONNECTED_CONTENT_TEXT = "V4LLPanel_Connected_content_text";
    String POPUP_CONNECTED_CONTENT_COLOR = "V4LLPanel_Connected_content_text_color";
    String POPUP_CONNECTED_CONTENT_SIZE = "V4LLPanel_Connected_content_text_font_size";
    String POPUP_CONNECTED_CONTENT_FONT = "V4LLPanel_Connected_content_text_font_family";
    String POPUP_CONNECTED_CONTENT_FONT_STYLE = "V4LLPanel_Connected_content_text_font_style";
    String POPUP_CONNECTED_CONTENT_FONT_WEIGHT = "V4LLPanel_Connected_content_text_font_weight";

    String POPUP_CONNECTED_DISCONNECT_BACKGROUND = "V4LLPanel_Connected_disconnect_button";
    /**
     * Despite the CLICKED name, this value ends in _hover.
     */
    String POPUP_CONNECTED_DISCONNECT_BACKGROUND_CLICKED = "V4LLPanel_Connected_disconnect_button_hover";
    String POPUP_CONNECTED_DISCONNECT_TEXT = "V4LLPanel_Connected_disconnect_button_text";
    String POPUP_CONNECTED_DISCONNECT_COLOR = "V4LLPanel_Connected_disconnect_button_text_color";
    String POPUP_CONNECTED_DISCONNECT_TEXT_HOVER_COLOR = "V4LLPanel_Connected_disconnect_button_text_hover_color";
    String POPUP_CONNECTED_DISCONNECT_SIZE = "V4LLPanel_Connected_disconnect_button_text_font_size";
    String POPUP_CONNECTED_DISCONNECT_FONT = "V4LLPanel_Connected_disconnect_button_text_font_family";

    String POPUP_CONNECTED_FOOTER_COLOR = "V4LLPanel_Connected_footer_text_color";
    String POPUP_CONNECTED_FOOTER_TEXT = "V4LLPanel_Connected_footer_text";
    String POPUP_CONNECTED_FOOTER_SIZE = "V4LLPanel_Connected_footer_text_font_size";
    String POPUP_CONNECTED_FOOTER_FONT = "V4LLPanel_Connected_footer_text_font_family";
    String POPUP_CONNECTED_FOOTER_STYLE = "V4LLPanel_Connected_footer_text_font_style";
    String POPUP_CONNECTED_FOOTER_WEIGHT = "V4LLPanel_Connected_footer_text_font_weight";

    /**
     * The powered-by and terms labels use notconnected_ text keys, while their styling keys leave
     * out that segment.
     */
    String POPUP_POWERED_BY_TEXT = "V4LLPanel_notconnected_poweredBy_text";
    String POPUP_POWERED_BY_COLOR = "V4LLPanel_PoweredBy_color";
    String POPUP_POWERED_BY_SIZE = "V4LLPanel_PoweredBy_font_size";
    String POPUP_POWERED_BY_FONT = "V4LLPanel_PoweredBy_font_family";

    String POPUP_TERMS_CONDITIONS_TEXT = "V4LLPanel_notconnected_termsAndConditions_text";
    String POPUP_TERMS_CONDITIONS_COLOR = "V4LLPanel_TermsAndConditions_color";
    String POPUP_TERMS_CONDITIONS_SIZE = "V4LLPanel_TermsAndConditions_font_size";
    String POPUP_TERMS_CONDITIONS_FONT = "V4LLPanel_TermsAndConditions_font_family";


    /**
     * This background differs from BUTTON_BACKGROUND, which holds the CollapsedNarrowNoAgent key.
     */
    String BUTTON_CONNECTED_BACKGROUND = "V4LLPanel_Connected_collapsed_background";
    String BUTTON_COLLAPSED_NUM = "V4LLPanel_CollapsedNumContNarrow_color";
    String BUTTON_COLLAPSED_NUM_SIZE = "V4LLPanel_CollapsedNumContNarrow_font_size";

    /**
     * Width and height pairs: the button is 157 by 38, about 4.1 to 1, and the connected popup is
     * 284 by 214, about 1.33 to 1.
     */
    int BUTTON_WIDTH = 157;
    int BUTTON_HEIGHT = 38;
    int POPUP_CLOSE_WIDTH = 11;
    int POPUP_CLOSE_HEIGHT = 10;
    int POPUP_MINIMIZE_WIDTH = 15;
    int POPUP_MINIMIZE_HEIGHT = 3;
    int CONNECTED_POPUP_WIDTH = 284;
    int CONNECTED_POPUP_HEIGHT = 214;

}
