package com.mellabex.callback;

/**
 * An activity represents Interface  baseManager.
 * Implementer activities gets notify on when  manager said close.
 */
public interface OnCloseListener extends BaseManagerInterface {
    /**
     * Invoked when the manager signals close.
     */
    void onClose();
}
