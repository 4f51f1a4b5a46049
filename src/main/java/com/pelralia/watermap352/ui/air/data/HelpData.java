/*
 * One help topic: its title and the name of its page under assets/help.
 */
package com.pelralia.watermap352.ui.air.data;

public class HelpData {
    public String filename;
    public String title;
}
