package com.calrevel.Weatherforecast.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.calrevel.Weatherforecast.R;

/**
 * Maps a weather icon name to the bitmap of the drawable with the same base name. It keeps no
 * state, so one instance can serve any number of calls.
 */
public class WeatherIconHelper {

    /**
     * The context passed here is not stored. Each lookup takes its own context instead.
     */
    public WeatherIconHelper(Context context) {
    }

    //天気アイコン名に対応する天気アイコンのビットマップを返す(該当なしは不明アイコン)
    public Bitmap Set_Weather_MainIcon(Context context, String IconName) {
        // The unknown icon is loaded first so that a name matching none of the checks below still
        // returns a bitmap. This load happens on every call, even when a later branch replaces the
        // result.
        Drawable Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_unknown);
        // Every drawable used in this method must be a bitmap image. A vector or other XML
        // drawable under any of these names would make this cast throw ClassCastException.
        Bitmap Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();

        // IconName must not be null, since equals is called on it and null throws
        // NullPointerException here. Matching is exact and case-sensitive against string
        // resources, which resolve for the context's current configuration. A name only matches if
        // it equals the resource value for that configuration. The first matching check wins and
        // the rest are skipped.
        if (IconName.equals(context.getString(R.string.icon_jp_sunny))) {
            Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunny);
            Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
        } else {
            // Every level repeats the same pattern: compare the name with one string resource,
            // then load the drawable with the same base name. Adding an icon takes a new string
            // resource, a matching drawable and one more nested check.
            if (IconName.equals(context.getString(R.string.icon_jp_sunnysometimescloudy))) {
                Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunnysometimescloudy);
                Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
            } else {
                if (IconName.equals(context.getString(R.string.icon_jp_sunnysometimescloudy))) {
                    Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunnysometimescloudy);
                    Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                } else {
                    if (IconName.equals(context.getString(R.string.icon_jp_sunnysometimesrainy))) {
                        Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunnysometimesrainy);
                        Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                    } else {
                        if (IconName.equals(context.getString(R.string.icon_jp_sunnysometimessnowy))) {
                            Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunnysometimessnowy);
                            Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                        } else {
                            if (IconName.equals(context.getString(R.string.icon_jp_sunnythencloudy))) {
                                Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunnythencloudy);
                                Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                            } else {
                                if (IconName.equals(context.getString(R.string.icon_jp_sunnythenrainy))) {
                                    Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunnythenrainy);
                                    Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                } else {
                                    if (IconName.equals(context.getString(R.string.icon_jp_sunnythensnowy))) {
                                        Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunnythensnowy);
                                        Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                    } else {
                                        // The checks run in groups by main weather: sunny, cloudy,
                                        // rainy, then snowy. Each group has its plain form first,
                                        // then its sometimes and then variants. Order only changes
                                        // the result if two of these string resources share a
                                        // value.
                                        if (IconName.equals(context.getString(R.string.icon_jp_cloudy))) {
                                            Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_cloudy);
                                            Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                        } else {
                                            if (IconName.equals(context.getString(R.string.icon_jp_cloudysometimessunny))) {
                                                Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_cloudysometimessunny);
                                                Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                            } else {
                                                if (IconName.equals(context.getString(R.string.icon_jp_cloudysometimesrainy))) {
                                                    Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_cloudysometimesrainy);
                                                    Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                } else {
                                                    if (IconName.equals(context.getString(R.string.icon_jp_cloudysometimessnowy))) {
                                                        Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_cloudysometimessnowy);
                                                        Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                    } else {
                                                        if (IconName.equals(context.getString(R.string.icon_jp_cloudythensunny))) {
                                                            Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_cloudythensunny);
                                                            Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                        } else {
                                                            if (IconName.equals(context.getString(R.string.icon_jp_cloudythenrainy))) {
                                                                Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_cloudythenrainy);
                                                                Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                            } else {
                                                                if (IconName.equals(context.getString(R.string.icon_jp_cloudythensnowy))) {
                                                                    Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_cloudythensnowy);
                                                                    Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                                } else {
                                                                    if (IconName.equals(context.getString(R.string.icon_jp_rainy))) {
                                                                        Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_rainy);
                                                                        Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                                    } else {
                                                                        if (IconName.equals(context.getString(R.string.icon_jp_rainysometimessunny))) {
                                                                            Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_rainysometimessunny);
                                                                            Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                                        } else {
                                                                            if (IconName.equals(context.getString(R.string.icon_jp_rainysometimescloudy))) {
                                                                                Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_rainysometimescloudy);
                                                                                Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                                            } else {
                                                                                if (IconName.equals(context.getString(R.string.icon_jp_rainysometimessnowy))) {
                                                                                    Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_rainysometimessnowy);
                                                                                    Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                                                } else {
                                                                                    if (IconName.equals(context.getString(R.string.icon_jp_rainythensunny))) {
                                                                                        Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_rainythensunny);
                                                                                        Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                                                    } else {
                                                                                        if (IconName.equals(context.getString(R.string.icon_jp_rainythencloudy))) {
                                                                                            Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_rainythencloudy);
                                                                                            Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                                                        } else {
                                                                                            if (IconName.equals(context.getString(R.string.icon_jp_rainythensnowy))) {
                                                                                                Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_rainythensnowy);
                                                                                                Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                                                            } else {
                                                                                                if (IconName.equals(context.getString(R.string.icon_jp_snowy))) {
                                                                                                    Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_snowy);
                                                                                                    Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                                                                } else {
                                                                                                    if (IconName.equals(context.getString(R.string.icon_jp_snowysometimessunny))) {
                                                                                                        Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_snowysometimessunny);
                                                                                                        Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                                                                    } else {
                                                                                                        if (IconName.equals(context.getString(R.string.icon_jp_snowysometimescloudy))) {
                                                                                                            Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_snowysometimescloudy);
                                                                                                            Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                                                                        } else {
                                                                                                            if (IconName.equals(context.getString(R.string.icon_jp_snowysometimesrainy))) {
                                                                                                                Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_snowysometimesrainy);
                                                                                                                Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                                                                            } else {
                                                                                                                if (IconName.equals(context.getString(R.string.icon_jp_snowythensunny))) {
                                                                                                                    Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_snowythensunny);
                                                                                                                    Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                                                                                } else {
                                                                                                                    if (IconName.equals(context.getString(R.string.icon_jp_snowythencloudy))) {
                                                                                                                        Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_snowythencloudy);
                                                                                                                        Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                                                                                    } else {
                                                                                                                        // This is the last of thirty name checks. An
                                                                                                                        // unmatched name costs thirty getString lookups plus
                                                                                                                        // the unknown icon load before falling through.
                                                                                                                        if (IconName.equals(context.getString(R.string.icon_jp_snowythenrainy))) {
                                                                                                                            Today_SubIcon_Drawable = context.getResources().getDrawable(R.drawable.jp_snowythenrainy);
                                                                                                                            Today_SubIcon_bit = ((BitmapDrawable) Today_SubIcon_Drawable).getBitmap();
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Holds either the unknown icon from the first step or the bitmap from the one branch that
        // matched. Any unrecognised name gets the unknown icon.
        return Today_SubIcon_bit;
    }
}
