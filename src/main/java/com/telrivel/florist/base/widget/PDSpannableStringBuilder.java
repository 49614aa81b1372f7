/*
 * Parcels the plain text followed by a count and, for each LinkSpan, its URL, start, end and
 * flags. The Parcel constructor reads the same values back in the same order. Spans of any other
 * type are not written and are lost on the trip.
 */
package com.telrivel.florist.base.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import com.telrivel.florist.question.widget.LinkSpan;

/** Text with link spans that travels in a Parcel with its text and its LinkSpans. */
public class PDSpannableStringBuilder extends SpannableStringBuilder implements Parcelable {

    public PDSpannableStringBuilder(CharSequence text) {
        super(text);
    }

    protected PDSpannableStringBuilder(Parcel in) {
        super(in.readString());
        for (int count = in.readInt(); count > 0; count--) {
            // Java evaluates the arguments left to right, so the three ints are read as start, end
            // and flags, the order writeToParcel wrote them.
            setSpan(new LinkSpan(in.readString()), in.readInt(), in.readInt(), in.readInt());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString());
        // Only LinkSpans anywhere in the text are collected.
        LinkSpan[] spans = getSpans(0, length(), LinkSpan.class);
        dest.writeInt(spans.length);
        for (LinkSpan span : spans) {
            dest.writeString(span.getURL());
            dest.writeInt(getSpanStart(span));
            dest.writeInt(getSpanEnd(span));
            dest.writeInt(getSpanFlags(span));
        }
    }

    public static final Creator<PDSpannableStringBuilder> CREATOR = new Creator<PDSpannableStringBuilder>() {
        @Override
        public PDSpannableStringBuilder createFromParcel(Parcel in) {
            return new PDSpannableStringBuilder(in);
        }

        @Override
        public PDSpannableStringBuilder[] newArray(int size) {
            return new PDSpannableStringBuilder[size];
        }
    };
}
