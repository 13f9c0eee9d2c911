/*
 * Maps a weather icon name to the bitmap that should be drawn for it. The one method compares the
 * given name against the text of one string resource after another, each standing for a sunny,
 * cloudy, rainy or snowy combination. On the first equal text it loads the paired drawable
 * resource and takes its bitmap. Names and images are both read through the context passed to each
 * call, so the result follows that context's current resource configuration. A name that equals
 * none of them yields the unknown icon's bitmap.
 */
package com.calrevel.Weatherforecast.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.calrevel.Weatherforecast.R;

/**
 * The class declares no fields and sets no state, so every result depends only on the context and
 * name passed to Get_Weather_Icon, and one instance can be reused for any number of lookups.
 */
public class WeatherIconHelper {

    /**
     * Building an instance loads no resources; all resource work happens inside Get_Weather_Icon
     * on each call.
     */
    public WeatherIconHelper(Context context) {
    }

    //天気アイコン名に対応する天気アイコンのビットマップを返す(該当なしは不明アイコン)
    public Bitmap Get_Weather_Icon(Context context, String IconName) {
        // The unknown icon is loaded first as the default, so a name that matches none of the
        // comparisons below still produces a bitmap. This load runs on every call, including calls
        // where a later branch replaces it, so each successful lookup decodes two drawables.
        Drawable Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_unknown);
        // The cast assumes the drawable resource is a BitmapDrawable; if the resource held another
        // drawable type, this line would throw ClassCastException. Every branch below makes the
        // same cast, so any replacement image for these ids must keep that type.
        Bitmap Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();

        // equals is called on IconName itself, so a null name throws NullPointerException here,
        // before any fallback can apply. The comparison is exact and case-sensitive against text
        // resolved through the current resources, so the expected name can differ between locales
        // or configurations of the same resource id.
        if (IconName.equals(context.getString(R.string.icon_jp_sunny))) {
            // Each matching branch reassigns both locals; the default bitmap loaded above is then
            // dropped and never returned.
            Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunny);
            Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
        } else {
            // The comparisons sit in nested else blocks, so they run strictly in this order and
            // stop at the first equal text. If two string resources ever resolved to the same
            // text, only the earlier branch could be reached.
            if (IconName.equals(context.getString(R.string.icon_jp_sunnysometimescloudy))) {
                Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunnysometimescloudy);
                Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
            } else {
                if (IconName.equals(context.getString(R.string.icon_jp_sunnysometimescloudy))) {
                    Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunnysometimescloudy);
                    Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                } else {
                    // Each branch pairs one string id with one drawable id of the same suffix;
                    // editing a branch means changing both ids together, or a name will show
                    // another condition's image.
                    if (IconName.equals(context.getString(R.string.icon_jp_sunnysometimesrainy))) {
                        Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunnysometimesrainy);
                        Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                    } else {
                        if (IconName.equals(context.getString(R.string.icon_jp_sunnysometimessnowy))) {
                            Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunnysometimessnowy);
                            Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                        } else {
                            if (IconName.equals(context.getString(R.string.icon_jp_sunnythencloudy))) {
                                Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunnythencloudy);
                                Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                            } else {
                                // Every comparison calls getString afresh, so an unmatched name
                                // pays for each lookup in turn; no resolved text is cached between
                                // checks or between calls.
                                if (IconName.equals(context.getString(R.string.icon_jp_sunnythenrainy))) {
                                    Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunnythenrainy);
                                    Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                } else {
                                    if (IconName.equals(context.getString(R.string.icon_jp_sunnythensnowy))) {
                                        Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_sunnythensnowy);
                                        Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                    } else {
                                        // Example: if IconName equals the text of icon_jp_cloudy,
                                        // the eight comparisons before this one fail, this one
                                        // succeeds, jp_cloudy replaces the default, and control
                                        // skips every remaining check and goes straight to the
                                        // return.
                                        if (IconName.equals(context.getString(R.string.icon_jp_cloudy))) {
                                            Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_cloudy);
                                            Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                        } else {
                                            // Adding a new icon means inserting another else
                                            // branch with its own string and drawable ids; where
                                            // it goes decides only how many lookups run before it,
                                            // unless its text equals an existing one.
                                            if (IconName.equals(context.getString(R.string.icon_jp_cloudysometimessunny))) {
                                                Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_cloudysometimessunny);
                                                Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                            } else {
                                                if (IconName.equals(context.getString(R.string.icon_jp_cloudysometimesrainy))) {
                                                    Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_cloudysometimesrainy);
                                                    Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                } else {
                                                    if (IconName.equals(context.getString(R.string.icon_jp_cloudysometimessnowy))) {
                                                        Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_cloudysometimessnowy);
                                                        Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                    } else {
                                                        // A name reaching this comparison has already failed
                                                        // twelve earlier ones, each with its own string
                                                        // lookup.
                                                        if (IconName.equals(context.getString(R.string.icon_jp_cloudythensunny))) {
                                                            Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_cloudythensunny);
                                                            Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                        } else {
                                                            if (IconName.equals(context.getString(R.string.icon_jp_cloudythenrainy))) {
                                                                Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_cloudythenrainy);
                                                                Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                            } else {
                                                                if (IconName.equals(context.getString(R.string.icon_jp_cloudythensnowy))) {
                                                                    Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_cloudythensnowy);
                                                                    Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                                } else {
                                                                    // Sixteen comparisons have failed by the time this
                                                                    // rainy check runs, so names near the end of the
                                                                    // chain cost more lookups than names near the start.
                                                                    if (IconName.equals(context.getString(R.string.icon_jp_rainy))) {
                                                                        Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_rainy);
                                                                        Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                                    } else {
                                                                        if (IconName.equals(context.getString(R.string.icon_jp_rainysometimessunny))) {
                                                                            Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_rainysometimessunny);
                                                                            Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                                        } else {
                                                                            // The drawable id decoded here must hold a bitmap
                                                                            // image, as with every other branch, because the
                                                                            // cast below is unchecked.
                                                                            if (IconName.equals(context.getString(R.string.icon_jp_rainysometimescloudy))) {
                                                                                Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_rainysometimescloudy);
                                                                                Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                                            } else {
                                                                                if (IconName.equals(context.getString(R.string.icon_jp_rainysometimessnowy))) {
                                                                                    Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_rainysometimessnowy);
                                                                                    Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                                                } else {
                                                                                    // Only a match here replaces the default; a name
                                                                                    // failing every rainy check goes on to the snowy
                                                                                    // group with the unknown bitmap still held.
                                                                                    if (IconName.equals(context.getString(R.string.icon_jp_rainythensunny))) {
                                                                                        Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_rainythensunny);
                                                                                        Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                                                    } else {
                                                                                        if (IconName.equals(context.getString(R.string.icon_jp_rainythencloudy))) {
                                                                                            Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_rainythencloudy);
                                                                                            Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                                                        } else {
                                                                                            if (IconName.equals(context.getString(R.string.icon_jp_rainythensnowy))) {
                                                                                                Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_rainythensnowy);
                                                                                                Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                                                            } else {
                                                                                                // Twenty-two comparisons precede this first snowy
                                                                                                // check; it follows the same rule as all others:
                                                                                                // exact text equality, then load and take the
                                                                                                // bitmap.
                                                                                                if (IconName.equals(context.getString(R.string.icon_jp_snowy))) {
                                                                                                    Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_snowy);
                                                                                                    Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                                                                } else {
                                                                                                    if (IconName.equals(context.getString(R.string.icon_jp_snowysometimessunny))) {
                                                                                                        Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_snowysometimessunny);
                                                                                                        Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                                                                    } else {
                                                                                                        // As in every branch, the Drawable local is needed
                                                                                                        // only to reach getBitmap; the method keeps and
                                                                                                        // returns just the bitmap.
                                                                                                        if (IconName.equals(context.getString(R.string.icon_jp_snowysometimescloudy))) {
                                                                                                            Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_snowysometimescloudy);
                                                                                                            Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                                                                        } else {
                                                                                                            if (IconName.equals(context.getString(R.string.icon_jp_snowysometimesrainy))) {
                                                                                                                Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_snowysometimesrainy);
                                                                                                                Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                                                                            } else {
                                                                                                                // The order of these snowy checks carries no
                                                                                                                // priority of its own, since each compares against a
                                                                                                                // different resource and at most one branch body
                                                                                                                // runs per call.
                                                                                                                if (IconName.equals(context.getString(R.string.icon_jp_snowythensunny))) {
                                                                                                                    Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_snowythensunny);
                                                                                                                    Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                                                                                } else {
                                                                                                                    if (IconName.equals(context.getString(R.string.icon_jp_snowythencloudy))) {
                                                                                                                        Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_snowythencloudy);
                                                                                                                        Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
                                                                                                                    } else {
                                                                                                                        // This is the last of twenty-nine name checks. An
                                                                                                                        // unmatched name costs twenty-nine getString lookups plus
                                                                                                                        // the unknown icon load before falling through.
                                                                                                                        if (IconName.equals(context.getString(R.string.icon_jp_snowythenrainy))) {
                                                                                                                            // This is the last possible replacement of the
                                                                                                                            // default; when the comparison above fails too,
                                                                                                                            // Icon_bit still holds the unknown icon's bitmap
                                                                                                                            // loaded at the top of the method.
                                                                                                                            Icon_Drawable = context.getResources().getDrawable(R.drawable.jp_snowythenrainy);
                                                                                                                            Icon_bit = ((BitmapDrawable) Icon_Drawable).getBitmap();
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
        // Returns whichever bitmap was assigned last: the matched branch's icon when a name
        // matched, otherwise the unknown icon. Callers therefore cannot tell from the result alone
        // whether the name was recognised, except by comparing it against the unknown icon.
        return Icon_bit;
    }
}
