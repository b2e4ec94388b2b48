/*
 * Holds one travel-time segment read by Gson from the keys "tc", "tt" and "name", and turns its
 * condition code into a colour resource and its time into display text. Both getSegmentDrawable
 * and getTime treat a "0" in either tc or tt as no data. getId and compareTo return 0 for every
 * instance.
 */
package au.gov.belleren.vicroads.victraffic.models;

import android.net.ParseException;

import au.gov.belleren.vicroads.victraffic.R;

import com.google.gson.annotations.SerializedName;

public class TravelTimeSegment extends VicTrafficObject {
    @SerializedName("tc")
    private String tc;

    @SerializedName("tt")
    private String tt;

    @SerializedName("name")
    private String name;


    @Override
    public long getId() {
        return 0;
    }

    public String getTc() {
        return tc;
    }

    public int getSegmentDrawable()
    {
        // Stays 0 when tc matches none of the codes below and neither field is "0", so callers get
        // no colour resource.
        int drawableId=0;

        if ("heavy".equals(this.tc))
        {
            drawableId= R.color.heavy_red;
        }
        else if ("medium".equals(this.tc))
        {
            drawableId= R.color.yellow_orange;
        }
        else if ("light".equals(this.tc))
        {
            drawableId= R.color.dark_lime_green_two;
        }
        else if ("stop".equals(this.tc))
        {
            drawableId= android.R.color.black;
        }
        else if ("0".equals(this.tc) || "0".equalsIgnoreCase(this.getTt()))
        {
            drawableId= R.color.na_grey;
        }
        return drawableId;
    }

    public String getName() {
        return name;
    }

    public String getTt() {
        return tt;
    }

    /**
     * If the traffic condition or the time is 0, the time will be "0".
     * Otherwise the time is returned with "min" or "mins" appended.
     */
    public String getTime()
    {
        String time= this.getTt();

        // Unlike getSegmentDrawable, a "0" in either field wins before any code is looked at, so
        // tc "heavy" with tt "0" gives "0".
        if ("0".equalsIgnoreCase(this.getTc()) || "0".equalsIgnoreCase(time))
        {
            time="0";
        }
        else
        {
            try
            {
                // "1" becomes "1 min" and "12" becomes "12 mins". A null tt makes parseInt throw
                // NumberFormatException, so null is returned.
                if (Integer.parseInt(time)==1)
                {
                    time+=" min";
                }
                else
                {
                    time+=" mins";
                }
            }
            catch (ParseException pe)
            {
                time+=" min";
            }
            catch (NumberFormatException nfe)
            {
                // non-numeric time is returned unchanged
            }
        }

        return time;
    }

    @Override
    public int compareTo(Object another) {
        return 0;
    }
}
