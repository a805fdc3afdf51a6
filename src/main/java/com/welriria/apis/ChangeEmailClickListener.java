package com.welriria.apis;

/**
 * Holds the table controller for the o4 callbacks it implements.
 */
public final class ChangeEmailClickListener implements o4.j_2, o4.i_2 {
    public final BaseTableFragment controller;

    public ChangeEmailClickListener(BaseTableFragment controller) {
        this.controller = controller;
    }
}
