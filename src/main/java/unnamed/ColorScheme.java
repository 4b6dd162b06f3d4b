/*
 * Parcelable holder of five style and colour ints, built through a Builder with preset defaults or
 * rebuilt from a parcel. Instances cross process or component boundaries by writing the five ints
 * to a parcel and reading them back in the same order, with CREATOR calling the parcel
 * constructor.
 */
package unnamed;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class ColorScheme implements Parcelable {
    public static final Parcelable.Creator<ColorScheme> CREATOR = new Parcelable.Creator<ColorScheme>() {
        @Override
        public ColorScheme createFromParcel(Parcel parcel) {
            return new ColorScheme(parcel);
        }

        @Override
        public ColorScheme[] newArray(int size) {
            return new ColorScheme[size];
        }
    };
    /**
     * These fields are public and mutable after construction; only three of them have getters.
     */
    public int style;
    public int backgroundColor;
    public int textColor;
    public int accentColor;
    public int borderColor;

    public ColorScheme(Builder builder) {
        this.style = builder.style;
        this.backgroundColor = builder.backgroundColor;
        this.textColor = builder.textColor;
        this.accentColor = builder.accentColor;
        this.borderColor = builder.borderColor;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public int getStyle() {
        return this.style;
    }

    public int getTextColor() {
        return this.textColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the parcel constructor exactly, or fields would be swapped
     * on the receiving side.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.style);
        parcel.writeInt(this.backgroundColor);
        parcel.writeInt(this.textColor);
        parcel.writeInt(this.accentColor);
        parcel.writeInt(this.borderColor);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them.
     */
    public ColorScheme(Parcel parcel) {
        this.style = parcel.readInt();
        this.backgroundColor = parcel.readInt();
        this.textColor = parcel.readInt();
        this.accentColor = parcel.readInt();
        this.borderColor = parcel.readInt();
    }

    public static class Builder {
        /**
         * Defaults apply to any field a caller does not change; textColor -1 has all bits set,
         * which as an ARGB int is opaque white.
         */
        public int style = 0;
        public int backgroundColor = Color.parseColor("#F5F5F5");
        public int textColor = -1;
        public int accentColor = Color.parseColor("#000000");
        public int borderColor = Color.parseColor("#585858");

        public ColorScheme build() {
            return new ColorScheme(this);
        }
    }
}
