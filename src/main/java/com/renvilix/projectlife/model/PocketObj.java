/*
 * Plain Gson-mapped rectangle with a colour, type and card type, all read and written as public
 * fields.
 */
package com.renvilix.projectlife.model;

import com.google.gson.annotations.SerializedName;

public class PocketObj
{
    @SerializedName("x")
    public double   x;
    @SerializedName("y")
    public double   y;
    @SerializedName("w")
    public double   w;
    @SerializedName("h")
    public double   h;
    @SerializedName("color")
    public String color;
    @SerializedName("type")
    public String   type;


    @SerializedName("cardType")
    public String   cardType;

    /**
     * Labels follow values with no separator, as in x: 1.0y: 2.0w: ...
     */
    @Override
    public String toString()
    {
        return "x: " + x + "y: " + y + "w: " + w + "h: " + h + "type: " + type + "cardType: " + cardType;
    }
}
