package com.azhon.appupdate.listener;

/** Stand-in for AppUpdate's OnButtonClickListener (the library isn't served here): told which update-dialog button was clicked. */
public interface OnButtonClickListener {
    int UPDATE = 0;
    int CANCEL = 1;

    void onButtonClick(int id);
}
