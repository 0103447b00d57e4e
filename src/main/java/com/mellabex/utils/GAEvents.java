/*
 * Holds a fixed set of readable String labels for screens, taps and field entries, kept as
 * constants in one interface so every caller uses the same spelling. The interface declares no
 * methods and no state. Each field is implicitly public, static and final, so it is a compile-time
 * constant that referencing classes may inline. A changed value therefore reaches only the classes
 * that are recompiled.
 */
package com.mellabex.utils;

/**
 * A class that implements this interface can use the constants without qualification; any other
 * class refers to them as GAEvents.NAME.
 */
public interface GAEvents {

    /**
     * Values ending in "screen" name a view, and those ending in "clicked" or "entered" name a
     * user action. All are plain text with spaces, and String equality is case-sensitive.
     */
    String LOGIN_SCREEN = "Login screen";
    String SIGNUP_SCREEN = "Signup screen";
    String LEFT_MENU = "Left menu";
    String LOGIN_CLICKED = "Login clicked";
    String SIGNUP_CLICKED = "Signup clicked";
    String SIGNUP = "Signup";
    String BUSINESS_NAME_ENTERED = "Business name entered";
    String EMAIL_ID_ENTERED = "Email id entered";
    String CONTACT_ENTERED = "Contact entered";
    String PASSWORD_ENTERED = "Password entered";
    String MENU_CLICKED = "Menu clicked";
    String SUPPORT_BUTTON_CLICKED = "Support button clicked";
    String LOGOUT_CLICKED = "Logout clicked";
    String LABELS_CLICKED = "Labels clicked";
    String SAVED_REPLIES = "Saved replies";
    String ANALYTICS_BUTTON_CLICKED = "Analytics button clicked";
    String INFO_BUTTON_CLICKED = "Info button clicked";
    String ASSIGN_BUTTON_CLICKED = "Assign button clicked";
    String CLOSE_BUTTON_CLICKED = "Close button clicked";
    String REOPEN_BUTTON_CLICKED = "Reopen button clicked";
    String SEND_IMAGE = "Send image";
    String CHAT_SCREEN = "Chat screen";
    String SEND_BUTTON_CLICKED = "Send button clicked";
    String CHANGE_PRO_IMAGE = "Change profile image";
    String PRO_SCREEN = "Profile screen";
    String EDIT_PRO_SCREEN = "Edit profile screen";
    String EDIT_NAME = "Edit name";
    String EDIT_PHONE = "Edit phone number";
    String EDIT_COUNTRY = "Edit country code";
    String EDIT_SAVE_BTN = "Edit profile save button";
    String EDIT_BTN_CLICKED = "Edit profile button";
    String CHANGE_PASS_BTN = "Change password button";
    String CHANGE_PASS_SCREEN = "Change password screen";
    String CHANGE_SAVE_BTN = "Change password save button";
    String EDIT_OLD_PASS = "Old password entered";
    String EDIT_NEW_PASS = "New password entered";
    String CONF_PASS = "Confirm password entered";
    String NAME_ENTERED = "Name entered";
    String SPLASH_SCREEN = "Splash screen";
    String HOME_SCREEN = "Home screen";
    String OPEN_SHORT_INFO = "Open short info";
    String CLOSE_SHORT_INFO = "Close short info";
    String STATUS_CLICKED = "Status clicked";
    String TYPE_CLICKED = "Type clicked";
    String BACK_BTN_CLICKED = "Back button clicked";
    String INFO_SCREEN = "Info screen";
    /**
     * This has the same value as BACK_BTN_CLICKED, so a label from either name is the identical
     * string and cannot be told apart by value.
     */
    String BACK_BUTTON_CLICKED = "Back button clicked";
    String ANALYTICS_SCREEN = "Analytics screen";
    String GRAPH_CLICKED = "Graph clicked";
    String DATE_FILTER_CLICKED = "Date filter clicked";
    String AGENTS_FILTER_CLICKED = "Agents filter clicked";
    String CHANNEL_FILTER_CLICKED = "Channel filter clicked";
    String COMBINED_FILTER_CLICKED = "Combined filter clicked";
    String REFRESH_CLICKED = "Refresh clicked";
    String FILTER_CLICKED = "Filter clicked";
    String FORGOT_PASSWORD = "Forgot password";
    /**
     * These three update labels are distinct strings, and nothing here ties them together.
     */
    String FORCE_UPDATE = "Force update";
    String SOFT_UPDATE = "Soft update";
    String SOFT_UPDATE_CANCEL = "Soft update cancel";
    String CHAT_CLICKED = "Chat clicked";
    String NORMAL_CHAT_CLICKED = "Normal chat clicked";
    String PRIVATE_CHAT_CLICKED = "Private chat clicked";
    String MY_CHATS_CLICKED = "My chats clicked";
    String ALL_CHATS_CLICKED = "All chats clicked";
    String TAGS_FILTER_CLICKED = "Tags filter clicked";
    String PROFILE_CLICKED = "Profile clicked";
    String PULL_DOWN_TO_REFRESH = "Pull down to refresh";
    /**
     * The parenthetical is part of the value itself, so any comparison must match it character for
     * character.
     */
    String ONE_NEW_ISSUE = "1 new issue (Green bar)";

}
