// Stand-in for the RongCloud IM SDK: the body of a message. A message type extends this class,
// carries a @MessageTag, implements encode() and is registered with RongIM.registerMessageType.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

public abstract class MessageContent implements Parcelable {

    protected MessageContent() {
    }

    /** For types that rebuild themselves from the bytes that encode() gives. */
    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    /** The text shown for the message in a conversation; by default its type tag. */
    @Override
    public String toString() {
        MessageTag tag = getClass().getAnnotation(MessageTag.class);
        return "[" + (tag != null ? tag.value() : getClass().getSimpleName()) + "]";
    }
}
