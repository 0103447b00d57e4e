package com.mellabex.appData;

/**
 * if 1= then it is only name input
 * if 2= then it is only password input
 * if 3= it is both name & password.
 */
public enum UserOnBoard {
   /**
    * Screen codes 0 to 3; 0 means no onboarding input.
    */
   NONE(0), ONLY_NAME(1), ONLY_PASSWORD(2), BOTH_NAME_PASSWORD(3);

    private final int screenCode;

    UserOnBoard(int screenCode) {
        this.screenCode = screenCode;
    }

    public int getScreenCode() {
        return screenCode;
    }

    /**
     * An unknown code maps to NONE instead of throwing.
     */
    public static UserOnBoard get(int screen) {
        UserOnBoard out = NONE;
        for (UserOnBoard permission : UserOnBoard.values()) {
            if (permission.getScreenCode() == screen) {
                out = permission;
                break;
            }
        }
        return out;
    }
}
