/*
 * Body of an Alibaba push message, parsed from its JSON content: the text to show, and
 * custom_content, a JSON string with the message's own fields (a share, a repair or a url).
 */
package com.pelralia.threefivetwoaircleaner.model;

public class CustomContentModel {
    public String content;
    public String custom_content;
}
