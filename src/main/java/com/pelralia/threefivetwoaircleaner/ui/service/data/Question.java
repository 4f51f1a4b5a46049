/*
 * One common question: a title for the list row and the content shown on the detail page.
 * Parcelable, so it can travel in an Intent extra and in saved state.
 */
package com.pelralia.threefivetwoaircleaner.ui.service.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Question implements Parcelable {

    private String title;
    private String content;

    public Question(String title, String content) {
        this.title = title;
        this.content = content;
    }

    protected Question(Parcel in) {
        title = in.readString();
        content = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
