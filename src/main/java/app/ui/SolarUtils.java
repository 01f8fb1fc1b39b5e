/*
 * Computes sunrise and sunset times, tests points against polygons on a sphere, checks permissions
 * together with their app ops, routes nested-scroll events to ancestor views, and provides small
 * holder types and string and retry helpers. calculateTwilight must run before sunrise, sunset or
 * state are read, because it writes all three on every path. NestedScrollHelper keeps per-instance
 * parents for touch and non-touch input, plus static priority tables filled once when the class
 * loads. containsLocation calls isInsideSegment once per polygon edge and turns the count of hits
 * into an inside/outside answer. The remaining nested types share no state with one another.
 */
package app.ui;

import static java.util.Objects.requireNonNull;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Binder;
import android.os.Process;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.collection.ArrayMap;
import androidx.core.app.AppOpsManagerCompat;
import androidx.core.view.ViewParentCompat;
import androidx.transition.TransitionValues;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.retries.Function;
import com.google.android.datatransport.runtime.retries.RetryStrategy;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class SolarUtils
{

    /**
     * Static slot for a shared instance; no code in this class assigns it.
     */
    public static SolarUtils instance;

    /**
     * Epoch-millisecond sunset from the last calculateTwilight call, or -1 when the sun neither
     * sets nor rises that day.
     */
    public long sunset;

    /**
     * 0 when it is day at the last calculated time, 1 when it is night.
     */
    public int state;

    /**
     * Epoch-millisecond sunrise from the last calculateTwilight call, or -1 under the same polar
     * conditions as sunset.
     */
    public long sunrise;

    /**
     * Computes sunrise and sunset for the day around {@code time} at the given location and
     * whether that time lies between them.
     */
    public final void calculateTwilight(long time, double latitude, double longitude)
    {
        // Elapsed days since a fixed reference instant, as a float: the millisecond difference
        // divided by 86,400,000 ms per day. The same offset is added back when sunrise and sunset
        // are turned into epoch millis.
        final float daysSince2000 = (time - 946728000000L) / 8.64E07F;
        // Mean anomaly in radians, a linear function of the day count; float precision limits its
        // accuracy for times far from the reference.
        final float meanAnomaly = 0.01720197F * daysSince2000 + 6.24006F;
        final double anomaly = meanAnomaly;
        // Sun's longitude built from the anomaly plus three sine correction terms, a fixed offset
        // and π; it feeds both the transit correction and the declination.
        final double solarLng = Math.sin(anomaly) * 0.03341960161924362 + anomaly
                + Math.sin(2.0F * meanAnomaly) * 0.00034906598739326
                + Math.sin(meanAnomaly * 3.0F) * 5.236000106378924e-06 + 1.796593063 + 3.141592653589793;
        // Turns longitude in degrees into a fraction of a day with the sign flipped: longitude 90
        // gives -0.25, so places farther east get an earlier transit.
        final double arcLongitude = -longitude / 360.0;
        final double dayOffset = daysSince2000 - 0.0009F;
        // Rounds the day count, shifted by that fraction, to the nearest whole day; this selects
        // which solar noon the result is built around. The small 0.0009 offset is removed before
        // rounding and added back after.
        final double cycle = Math.round(dayOffset - arcLongitude) + 0.0009F;
        // Solar transit in days since the reference: the chosen day plus the longitude fraction,
        // corrected by one sine term in the anomaly and one in twice the longitude.
        final double solarTransit = cycle + arcLongitude + Math.sin(anomaly) * 0.0053
                + Math.sin(2.0 * solarLng) * -0.0069;
        // Declination from the sun's longitude and a fixed tilt angle; the next steps need only
        // its sine and cosine.
        final double declination = Math.asin(Math.sin(solarLng) * Math.sin(0.4092797040939331));
        // Degrees to radians, a factor of π/180.
        final double latRad = 0.01745329238474369 * latitude;
        // Cosine of the hour angle at which the sun crosses the fixed altitude used as the
        // horizon. A value outside -1..1 means no crossing happens that day, which the two checks
        // below handle before acos is called.
        final double cosHourAngle = (Math.sin(-0.10471975803375244) - Math.sin(latRad) * Math.sin(declination))
                / (Math.cos(latRad) * Math.cos(declination));
        // At 1 or above, the sun stays below that altitude all day, so the result is night with no
        // times.
        if (cosHourAngle >= 1.0)
        {
            // The sun never rises on this day.
            state = 1;
            sunset = -1L;
            sunrise = -1L;
            return;
        }
        // At -1 or below, the sun stays above that altitude all day, so the result is day with no
        // times.
        if (cosHourAngle <= -1.0)
        {
            // The sun never sets on this day.
            state = 0;
            sunset = -1L;
            sunrise = -1L;
            return;
        }
        // Hour angle as a fraction of a day (radians divided by 2π), narrowed to float precision;
        // sunrise and sunset lie that far before and after the transit.
        final double hourAngle = (float) (Math.acos(cosHourAngle) / 6.283185307179586);
        // Example: transit 1.0 and hour angle 0.25 give sunset at 1.25 days, which is 108,000,000
        // ms past the reference, and sunrise at 0.75 days, which is 64,800,000 ms past it.
        sunset = Math.round((solarTransit + hourAngle) * 8.64E07) + 946728000000L;
        sunrise = Math.round((solarTransit - hourAngle) * 8.64E07) + 946728000000L;
        // It counts as day only strictly between the two times, so a time exactly at sunrise or
        // sunset counts as night.
        if (sunrise < time && sunset > time)
        {
            state = 0;
            return;
        }
        state = 1;
    }

    /**
     * Plain holder for a font provider request: provider authority and package, a query string,
     * and certificate byte arrays grouped into sets.
     */
    public static final class FontRequestInfo
    {
        public String providerAuthority, providerPackage, query, identifier;
        public int certificatesArrayResId;

        /**
         * Each inner list is one set of certificate bytes; toString prints each set inside its own
         * brackets.
         */
        public List<List<byte[]>> certificates;

        /**
         * requireNonNull runs in field order and throws NullPointerException for the first null
         * argument, so construction never completes with a null authority, package, query or
         * certificate list.
         */
        public FontRequestInfo(String providerAuthority, String providerPackage,
                String query, List<List<byte[]>> certificates)
        {
            this.providerAuthority = requireNonNull(providerAuthority);
            this.providerPackage = requireNonNull(providerPackage);
            this.query = requireNonNull(query);
            this.certificates = requireNonNull(certificates);
            this.certificatesArrayResId = 0;
            // The identifier joins the three strings with hyphens: authority "a", package "b" and
            // query "q" give "a-b-q".
            this.identifier = providerAuthority + "-" + providerPackage + "-" + query;
        }

        /**
         * The no-argument form leaves every reference field null and the resource id at 0. Callers
         * must fill the fields before calling toString, which walks the certificate list.
         */
        public FontRequestInfo()
        {
        }

        @Override
        public String toString()
        {
            // Prints each certificate set in brackets, with every certificate Base64-encoded and
            // quoted, followed by the resource id.
            StringBuilder sb = new StringBuilder();
            sb.append("FontRequest {mProviderAuthority: ").append(providerAuthority);
            sb.append(", mProviderPackage: ").append(providerPackage);
            sb.append(", mQuery: ").append(query);
            sb.append(", mCertificates:");
            for (int i = 0; i < certificates.size(); i++)
            {
                sb.append(" [");
                List<byte[]> set = certificates.get(i);
                for (int j = 0; j < set.size(); j++)
                {
                    sb.append(" \"");
                    byte[] array = set.get(j);
                    // Base64.DEFAULT output ends with a line break, so each encoded certificate is
                    // followed by a newline before its closing quote.
                    String s = Base64.encodeToString(array, Base64.DEFAULT);
                    sb.append(s);
                    sb.append("\"");
                }
                sb.append(" ]");
            }
            sb.append("}");
            // The resource id is appended right after the closing brace, with no separator.
            sb.append("mCertificatesArray: ").append(certificatesArrayResId);
            return sb.toString();
        }
    }

    /**
     * The int fields are compile-time constants, which Java inlines into the code that uses them,
     * so changing a value requires recompiling those users. Several names share the same value.
     */
    public static final class ResourceIds
    {
        public static final int RES_1 = 3;
        public static final int RES_2 = 0;
        public static final int RES_3 = 1;
        public static final int RES_4 = 3;
        public static final int RES_5 = 2;
        public static final int RES_6 = 1;
        public static final int RES_7 = 1;
        public static final int RES_8 = 1;
        public static final int RES_9 = 6;
        public static final int RES_10 = 8;
        public static final int RES_11 = 0;
        public static final int RES_12 = 4;
        public static final int RES_13 = 5;
        public static final int RES_14 = 0;
        public static final int RES_15 = 7;
        public static final int RES_16 = 112;
        public static final int RES_17 = 3;
        public static final int RES_18 = 110;
        public static final int RES_19 = 9;
        public static final int RES_20 = 116;
        public static final int RES_21 = 114;
        public static final int RES_22 = 7;
        public static final int RES_23 = 0;
        public static final int RES_24 = 1;
        public static final int RES_25 = 25;
        public static final int RES_26 = 12;
        public static final int RES_27 = 0;
        public static final int RES_28 = 10;
        public static final int RES_29 = 0;
        public static final int RES_30 = 11;
        public static final int RES_31 = 10;
        public static final int RES_32 = 0;
        public static final int RES_33 = 13;
        public static final int RES_34 = 15;
        public static final int RES_35 = 1;
        public static final int RES_36 = 2;
        public static final int RES_37 = 2;
        public static final int RES_38 = 0;
        public static final int RES_39 = 0;
        public static final int RES_40 = 14;
        public static final int RES_41 = 2;
        public static final int RES_42 = 16;
        public static final int RES_43 = 3;
        public static final int RES_44 = 0;
        public static final int RES_45 = 4;
        public static final int RES_46 = 1;
        public static final int RES_47 = 117;
        public static final int RES_48 = 118;
        public static final int RES_49 = 2;
        public static final int RES_50 = 115;
        public static final int RES_51 = 0;
        public static final int RES_52 = 2;
        public static final int RES_53 = 22;
        public static final int RES_54 = 3;
        public static final int RES_55 = 5;
        public static final int RES_56 = 5;
        public static final int RES_57 = 2;
        public static final int RES_58 = 1;
        public static final int RES_59 = 2;
        public static final int RES_60 = 4;
        public static final int RES_61 = 1;
        public static final int RES_62 = 4;
        public static final int RES_63 = 4;
        public static final int RES_64 = 17;
        public static final int RES_65 = 0;
        public static final int RES_66 = 2;
        public static final int RES_67 = 3;
        public static final int RES_68 = 6;
        public static final int RES_69 = 1;
        public static final int RES_70 = 2;
        public static final int RES_71 = 119;
        public static final int RES_72 = 0;
        public static final int RES_73 = 1;
        public static final int RES_74 = 0;
        public static final int RES_75 = 15;
        public static final int RES_76 = 0;
        public static final int RES_77 = 5;
        public static final int RES_78 = 1;
        public static final int RES_79 = 120;
        public static final int RES_80 = 6;
        public static final int RES_81 = 9;
        public static final int RES_82 = 3;
        public static final int RES_83 = 8;
        public static final int RES_84 = 5;
        public static final int RES_85 = 7;
        public static final int RES_86 = 3;
        public static final int RES_87 = 4;
        public static final int RES_88 = 20;
        public static final int RES_89 = 3;
        public static final int RES_90 = 5;
        public static final int RES_91 = 28;
        public static final int RES_92 = 4;
        public static final int RES_93 = 1;
        public static final int RES_94 = 7;
        public static final int RES_95 = 0;
        public static final int RES_96 = 2;
        public static final int RES_97 = 6;
        public static final int RES_98 = 4;
        public static final int RES_99 = 3;
        public static final int RES_100 = 2;
        public static final int RES_101 = 1;
        public static final int RES_102 = 0;
        public static final int RES_103 = 2;
        public static final int RES_104 = 0;
        public static final int RES_105 = 27;
        public static final int RES_106 = 10;
        public static final int RES_107 = 4;
        public static final int RES_108 = 5;
        public static final int RES_109 = 11;
        public static final int RES_110 = 12;
        public static final int RES_111 = 0;
        public static final int RES_112 = 3;
        public static final int RES_113 = 1;
        public static final int RES_114 = 4;
        public static final int RES_115 = 1;
        public static final int RES_116 = 1;
        public static final int RES_117 = 11;
        public static final int RES_118 = 2;
        public static final int RES_119 = 13;
        public static final int RES_120 = 3;
        public static final int RES_121 = 5;
        public static final int RES_122 = 6;
        public static final int RES_123 = 2;
        public static final int RES_124 = 2;
        public static final int RES_125 = 6;
        public static final int RES_126 = 4;
        public static final int RES_127 = 10;
        public static final int RES_128 = 0;
        public static final int RES_129 = 3;
        public static final int RES_130 = 9;
        public static final int RES_131 = 5;
        public static final int RES_132 = 0;
        public static final int RES_133 = 8;
        public static final int RES_134 = 12;
        public static final int RES_135 = 0;
        public static final int RES_136 = 9;
        public static final int RES_137 = 18;
        public static final int RES_138 = 16;
        public static final int RES_139 = 10;
        public static final int RES_140 = 17;
        public static final int RES_141 = 7;
        public static final int RES_142 = 15;
        public static final int RES_143 = 2;
        public static final int RES_144 = 1;
        public static final int RES_145 = 3;
        public static final int RES_146 = 4;
        public static final int RES_147 = 11;
        public static final int RES_148 = 0;
        public static final int RES_149 = 13;
        public static final int RES_150 = 0;
        public static final int RES_151 = 7;
        public static final int RES_152 = 1;
        public static final int RES_153 = 5;
        public static final int RES_154 = 14;
        public static final int RES_155 = 15;
        public static final int RES_156 = 21;
        public static final int RES_157 = 16;
        public static final int RES_158 = 14;
        public static final int RES_159 = 12;
        public static final int RES_160 = 1;
        public static final int RES_161 = 3;
        public static final int RES_162 = 19;
        public static final int RES_163 = 26;
        public static final int RES_164 = 18;
        public static final int RES_165 = 20;
        public static final int RES_166 = 22;
        public static final int RES_167 = 19;
        public static final int RES_168 = 21;
        public static final int RES_169 = 0;
        public static final int RES_170 = 1;
        public static final int RES_171 = 2;
        public static final int RES_172 = 7;
        public static final int RES_173 = 5;
        public static final int RES_174 = 3;
        public static final int RES_175 = 1;
        public static final int RES_176 = 6;
        public static final int RES_177 = 17;
        public static final int RES_178 = 12;
        public static final int RES_179 = 4;
        public static final int RES_180 = 20;
        public static final int RES_181 = 26;
        public static final int RES_182 = 1;
        public static final int RES_183 = 22;
        public static final int RES_184 = 23;
        public static final int RES_185 = 24;
        public static final int RES_186 = 4;
        public static final int RES_187 = 1;
        public static final int RES_188 = 8;
        public static final int RES_189 = 3;
        public static final int RES_190 = 0;
        public static final int RES_191 = 5;
        public static final int RES_192 = 9;
        public static final int RES_193 = 113;
        public static final int RES_194 = 8;
        public static final int RES_195 = 7;
        public static final int RES_196 = 13;
        public static final int RES_197 = 6;
        public static final int RES_198 = 2;
        public static final int RES_199 = 0;
        public static final int RES_200 = 25;
        public static final int RES_201 = 4;
        public static final int RES_202 = 27;
        public static final int RES_203 = 1;
        public static final int RES_204 = 14;
        public static final int RES_205 = 2;
        public static final int RES_206 = 0;
        public static final int RES_207 = 0;
        public static final int RES_208 = 28;
        public static final int RES_209 = 3;
        public static final int RES_210 = 5;
        public static final int RES_211 = 0;
        public static final int RES_212 = 3;
        public static final int RES_213 = 111;
        public static final int RES_214 = 5;
        public static final int RES_215 = 2;
        public static final int RES_216 = 80;
        public static final int RES_217 = 2;
        public static final int RES_218 = 0;
        public static final int RES_219 = 8;

        /**
         * Arrays are not inlined like the int constants. Each is one shared mutable object, so
         * writing into an element changes it for every reader.
         */
        public static final int[] RES_ARRAY_1 = {2130968627, 2130968628, 2130968629, 2130968744, 2130968745,
                2130968746, 2130968747, 2130968748, 2130968749, 2130968766, 2130968771, 2130968772, 2130968783,
                2130968857, 2130968862, 2130968867, 2130968868, 2130968870, 2130968882, 2130968892, 2130968984,
                2130969035, 2130969086, 2130969090, 2130969091, 2130969147, 2130969150, 2130969220, 2130969231};
        public static final int[] RES_ARRAY_2 = {16842931};
        public static final int[] RES_ARRAY_3 = {16843071};
        public static final int[] RES_ARRAY_4 = {2130968627, 2130968628, 2130968721, 2130968857, 2130969150,
                2130969231};
        public static final int[] RES_ARRAY_5 = {2130968789, 2130968883};
        public static final int[] RES_ARRAY_6 = {16842994, 2130968665, 2130968666, 2130968974, 2130968975,
                2130969032, 2130969121, 2130969122};
        public static final int[] RES_ARRAY_7 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int[] RES_ARRAY_8 = {16842960, 16843161};
        public static final int[] RES_ARRAY_9 = {16843161, 16843849, 16843850, 16843851};
        public static final int[] RES_ARRAY_10 = {16843033, 2130969134, 2130969218, 2130969219};
        public static final int[] RES_ARRAY_11 = {16843074, 2130969214, 2130969215, 2130969216};
        public static final int[] RES_ARRAY_12 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666,
                16843667};
        public static final int[] RES_ARRAY_13 = {16842804, 2130968622, 2130968623, 2130968624, 2130968625,
                2130968626, 2130968833, 2130968836, 2130968900, 2130968968, 2130969182};
        public static final int[] RES_ARRAY_14 = {16842839, 16842926, 2130968576, 2130968577, 2130968578,
                2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586,
                2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595,
                2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603,
                2130968604, 2130968605, 2130968606, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613,
                2130968621, 2130968645, 2130968659, 2130968660, 2130968661, 2130968662, 2130968663, 2130968668,
                2130968669, 2130968688, 2130968693, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731,
                2130968732, 2130968733, 2130968734, 2130968735, 2130968738, 2130968756, 2130968768, 2130968769,
                2130968770, 2130968773, 2130968775, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782,
                2130968867, 2130968881, 2130968972, 2130968973, 2130968976, 2130968977, 2130968978, 2130968979,
                2130968980, 2130968981, 2130968982, 2130969077, 2130969078, 2130969079, 2130969085, 2130969087,
                2130969095, 2130969097, 2130969098, 2130969099, 2130969111, 2130969112, 2130969113, 2130969114,
                2130969130, 2130969131, 2130969154, 2130969193, 2130969194, 2130969195, 2130969196, 2130969198,
                2130969199, 2130969200, 2130969201, 2130969204, 2130969205, 2130969233, 2130969234, 2130969235,
                2130969236, 2130969254, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
                2130969268, 2130969269, 2130969270, 2130969271};
        public static final int[] RES_ARRAY_15 = {2130968614};
        public static final int[] RES_ARRAY_16 = {16843015, 2130968670, 2130968671};
        public static final int[] RES_ARRAY_17 = {2130968618, 2130968619, 2130968632, 2130968726, 2130968776,
                2130968853, 2130969129, 2130969210};
        public static final int[] RES_ARRAY_18 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968772,
                2130968774, 2130968992, 2130969118};
        public static final int[] RES_ARRAY_19 = {16842931, 16842996, 16842997, 16843137};
        public static final int[] RES_ARRAY_20 = {16843436, 16843437};
        public static final int[] RES_ARRAY_21 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        public static final int[] RES_ARRAY_22 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
                16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607,
                2130968608, 2130968616, 2130968743, 2130968876, 2130968877, 2130969069, 2130969117, 2130969237};
        public static final int[] RES_ARRAY_23 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
                16843057, 2130969088, 2130969145};
        public static final int[] RES_ARRAY_24 = {16843126, 16843465, 2130969070};
        public static final int[] RES_ARRAY_25 = {2130969071, 2130969074};
        public static final int[] RES_ARRAY_26 = {16842970, 16843039, 16843296, 16843364, 2130968714, 2130968739,
                2130968767, 2130968855, 2130968878, 2130968905, 2130969092, 2130969093, 2130969109, 2130969110,
                2130969146, 2130969151, 2130969255};
        public static final int[] RES_ARRAY_27 = {16842930, 16843126, 16843131, 16843362, 2130969086};
        public static final int[] RES_ARRAY_28 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
        public static final int[] RES_ARRAY_29 = {16843161};
        public static final int[] RES_ARRAY_30 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
                16843105, 16843106, 16843107, 16843108, 16843692, 2130968836, 2130969182};
        public static final int[] RES_ARRAY_31 = {16842927, 16843072, 2130968664, 2130968722, 2130968723,
                2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968984, 2130968985,
                2130968990, 2130969033, 2130969034, 2130969086, 2130969147, 2130969148, 2130969149, 2130969220,
                2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969229, 2130969230};
        public static final int[] RES_ARRAY_32 = {16842752, 16842970, 2130969072, 2130969073, 2130969209};
        public static final int[] RES_ARRAY_33 = {16842964, 2130968630, 2130968631};
        public static final int[] RES_ARRAY_34 = {16842960, 16842994, 16842995};
    }

    /**
     * Graph node holding a mark flag and an unordered set of children; because the children are a
     * hash set, adding the same child twice keeps one entry.
     */
    public static class Node
    {

        protected static final int UNMARKED = 0;

        /**
         * {@code MARKED} is set when the node is visited in a graph.
         */
        protected static final int MARKED = 1;

        public HashSet<Node> children;

        /**
         * Current mark state, {@link #UNMARKED} or {@link #MARKED}.
         */
        public int marked;

        public Node()
        {
            // Capacity 2 sizes the set for a few children; it grows as needed.
            children = new HashSet<>(2);
            marked = UNMARKED;
        }

        /**
         * Clears both the mark and the links, leaving this node as if newly built; the former
         * children keep their own marks and links.
         */
        public void reset()
        {
            marked = UNMARKED;
            children.clear();
        }

        /**
         * Depth-first clear through every descendant. In a graph where a node can be reached by
         * several paths, it is visited once per path.
         */
        public final void unmarkRecursive()
        {
            marked = UNMARKED;
            for (final Node child : children)
            {
                child.unmarkRecursive();
            }
        }

        /**
         * Hook for subclasses; markRecursive calls it on each direct child.
         */
        public void onMarked()
        {
            // Does nothing by default.
        }

        public final void markRecursive()
        {
            marked = MARKED;
            for (final Node child : children)
            {
                child.onMarked();
            }
        }

        public final boolean isMarked()
        {
            return marked == MARKED;
        }
    }

    /**
     * Tracks at most one nested-scrolling parent per input type for a single view and forwards
     * start, scroll, pre-scroll and fling events to it through ViewParentCompat. Separately, its
     * static tables map three transport priorities to small integers and back.
     */
    public static final class NestedScrollHelper
    {
        private static final int TYPE_TOUCH = 0;
        private static final int TYPE_NON_TOUCH = 1;

        /**
         * Reverse of priorityValues, keyed by the integer.
         */
        private static SparseArray<Priority> cachedPriorities = new SparseArray<>();
        private static EnumMap<Priority, Integer> priorityValues = new EnumMap<>(Priority.class);
        private int[] tempNestedOffsets;
        private ViewParent parentForTouch;
        private ViewParent parentForNonTouch;

        public View view;

        /**
         * Runs after both static maps exist, because Java runs static initializers in textual
         * order. The EnumMap is filled first so the loop can build the reverse table from it,
         * giving 0, 1 and 2 for DEFAULT, VERY_LOW and HIGHEST.
         */
        static
        {
            priorityValues.put(Priority.DEFAULT, 0);
            priorityValues.put(Priority.VERY_LOW, 1);
            priorityValues.put(Priority.HIGHEST, 2);
            for (Priority keyNum : priorityValues.keySet())
            {
                cachedPriorities.append(priorityValues.get(keyNum), keyNum);
            }
        }

        /**
         * Defaults to false. While it is false, every dispatch method returns false without
         * contacting a parent, and a start only succeeds if a parent is already recorded.
         */
        public boolean nestedScrollingEnabled;

        public NestedScrollHelper()
        {
        }

        /**
         * Looks up the cached enum for an integer; any value other than 0, 1 or 2, for example 5,
         * throws IllegalArgumentException.
         */
        public static Priority priorityFromValue(int value)
        {
            Priority priority = cachedPriorities.get(value);
            if (priority == null)
            {
                throw new IllegalArgumentException("Unknown Priority for value " + value);
            }
            return priority;
        }

        /**
         * Reverse lookup. A priority that is not in the table throws IllegalStateException instead
         * of returning a default.
         */
        public static int valueFromPriority(Priority priority)
        {
            Integer res = priorityValues.get(priority);
            if (res == null)
            {
                throw new IllegalStateException(
                        "PriorityMapping is missing known Priority value " + priority);
            }
            return res;
        }

        /**
         * Binds the helper to the view whose ancestors it walks and whose window position it
         * measures.
         */
        public NestedScrollHelper(View view)
        {
            this.view = view;
        }

        public final boolean isNestedScrollingEnabled()
        {
            return nestedScrollingEnabled;
        }

        /**
         * Touch-type shortcut; true while a touch parent is recorded.
         */
        public final boolean hasNestedScrollingParent()
        {
            return hasNestedScrollingParentFor(TYPE_TOUCH);
        }

        public final boolean hasNestedScrollingParentFor(int type)
        {
            return getParentFor(type) != null;
        }

        public final boolean startNestedScrollFor(int axes)
        {
            return startNestedScrollFor(axes, TYPE_TOUCH);
        }

        /**
         * Walks up the parent chain from the view and offers the scroll to each ancestor. The
         * first one that accepts becomes the parent for this type and receives
         * onNestedScrollAccepted. child holds the last View passed on the way up, which is the
         * direct child of p whenever the ancestors are Views.
         */
        public final boolean startNestedScrollFor(int axes, int type)
        {
            // A second start for the same type returns true without walking or notifying ancestors
            // again.
            if (hasNestedScrollingParentFor(type))
            {
                // Already in progress
                return true;
            }
            if (isNestedScrollingEnabled())
            {
                ViewParent p = view.getParent();
                View child = view;
                while (p != null)
                {
                    if (ViewParentCompat
                            .onStartNestedScroll(p, child, view, axes, type))
                    {
                        setParentFor(type, p);
                        ViewParentCompat
                                .onNestedScrollAccepted(p, child, view, axes, type);
                        return true;
                    }
                    if (p instanceof View)
                    {
                        child = (View) p;
                    }
                    p = p.getParent();
                }
            }
            // False when scrolling is disabled or no ancestor accepts; no parent is recorded in
            // that case.
            return false;
        }

        /**
         * Both overloads pass a null consumed array, so the parent's consumed output goes into the
         * reusable internal buffer.
         */
        public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                int dyUnconsumed, int[] offsetInWindow)
        {
            return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                    offsetInWindow, TYPE_TOUCH, null);
        }

        public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                int dyUnconsumed, int[] offsetInWindow, int type)
        {
            return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                    offsetInWindow, type, null);
        }

        /**
         * Forwards post-scroll distances to the recorded parent and reports how far the view moved
         * in its window meanwhile. Returns true only when a parent exists and at least one
         * distance is non-zero.
         */
        public final boolean dispatchNestedScrollInternal(int dxConsumed, int dyConsumed,
                int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed)
        {
            if (isNestedScrollingEnabled())
            {
                final ViewParent p = getParentFor(type);
                if (p == null)
                {
                    return false;
                }
                // When all four deltas are zero there is nothing to report, so offsetInWindow is
                // zeroed and false is returned.
                if (dxConsumed != 0 || dyConsumed != 0 || dxUnconsumed != 0 || dyUnconsumed != 0)
                {
                    int startX = 0;
                    int startY = 0;
                    if (offsetInWindow != null)
                    {
                        // Records the window position before the parent scrolls, so the shift the
                        // parent causes can be measured afterwards.
                        view.getLocationInWindow(offsetInWindow);
                        startX = offsetInWindow[0];
                        startY = offsetInWindow[1];
                    }
                    // Without a caller array, the two-slot buffer is created once, cleared and
                    // passed to the parent; a caller-supplied array is passed on unchanged.
                    if (consumed == null)
                    {
                        if (tempNestedOffsets == null)
                        {
                            tempNestedOffsets = new int[2];
                        }
                        consumed = tempNestedOffsets;
                        consumed[0] = 0;
                        consumed[1] = 0;
                    }
                    ViewParentCompat.onNestedScroll(p, view, dxConsumed, dyConsumed,
                            dxUnconsumed, dyUnconsumed, type, consumed);
                    if (offsetInWindow != null)
                    {
                        // Turns the new position into a delta: a view at y 300 before and 280
                        // after leaves offsetInWindow[1] at -20.
                        view.getLocationInWindow(offsetInWindow);
                        offsetInWindow[0] -= startX;
                        offsetInWindow[1] -= startY;
                    }
                    return true;
                }
                if (offsetInWindow != null)
                {
                    offsetInWindow[0] = 0;
                    offsetInWindow[1] = 0;
                }
            }
            return false;
        }

        public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed,
                int[] offsetInWindow)
        {
            return dispatchNestedPreScrollInternal(dx, dy, consumed, offsetInWindow,
                    TYPE_TOUCH);
        }

        /**
         * Offers distances to the parent before the view scrolls; returns true only if the parent
         * consumed part of dx or dy.
         */
        public final boolean dispatchNestedPreScrollInternal(int dx, int dy, int[] consumed,
                int[] offsetInWindow, int type)
        {
            if (isNestedScrollingEnabled())
            {
                final ViewParent parent = getParentFor(type);
                if (parent == null)
                {
                    return false;
                }
                if (dx != 0 || dy != 0)
                {
                    int startX = 0;
                    int startY = 0;
                    if (offsetInWindow != null)
                    {
                        view.getLocationInWindow(offsetInWindow);
                        startX = offsetInWindow[0];
                        startY = offsetInWindow[1];
                    }

                    // The same two-slot buffer is shared with dispatchNestedScrollInternal, so a
                    // result held in it is overwritten by the next dispatch.
                    if (consumed == null)
                    {
                        if (tempNestedOffsets == null)
                        {
                            tempNestedOffsets = new int[2];
                        }
                        consumed = tempNestedOffsets;
                    }
                    // Cleared for caller arrays too, so stale values cannot be mistaken for
                    // consumption.
                    consumed[0] = 0;
                    consumed[1] = 0;
                    ViewParentCompat
                            .onNestedPreScroll(parent, view, dx, dy, consumed, type);

                    if (offsetInWindow != null)
                    {
                        view.getLocationInWindow(offsetInWindow);
                        offsetInWindow[0] -= startX;
                        offsetInWindow[1] -= startY;
                    }
                    // Example: dx 0, dy 30 and a parent that consumes 10 leave consumed at {0, 10}
                    // and return true.
                    return consumed[0] != 0 || consumed[1] != 0;
                }
                else if (offsetInWindow != null)
                {
                    offsetInWindow[0] = 0;
                    offsetInWindow[1] = 0;
                }
            }
            return false;
        }

        /**
         * Flings go only to the touch parent. The parent's answer is passed through, and the
         * result is false when scrolling is disabled or no touch parent is recorded.
         */
        public final boolean dispatchNestedFling(float velocityX, float velocityY,
                boolean consumed)
        {
            if (isNestedScrollingEnabled())
            {
                ViewParent parent = getParentFor(TYPE_TOUCH);
                if (parent != null)
                {
                    return ViewParentCompat
                            .onNestedFling(parent, view, velocityX, velocityY, consumed);
                }
            }
            return false;
        }

        /**
         * Lets the touch parent claim a fling before the view handles it; its boolean is returned
         * unchanged.
         */
        public final boolean dispatchNestedPreFling(float velocityX, float velocityY)
        {
            if (isNestedScrollingEnabled())
            {
                ViewParent parent = getParentFor(TYPE_TOUCH);
                if (parent != null)
                {
                    return ViewParentCompat
                            .onNestedPreFling(parent, view, velocityX, velocityY);
                }
            }
            return false;
        }

        /**
         * Any type other than touch or non-touch yields null, so hasNestedScrollingParentFor
         * reports false for it.
         */
        public final ViewParent getParentFor(int type)
        {
            switch (type)
            {
                case TYPE_TOUCH:
                    return parentForTouch;
                case TYPE_NON_TOUCH:
                    return parentForNonTouch;
            }
            return null;
        }

        /**
         * Unknown types are ignored. Passing null clears the parent, so the next start for that
         * type walks the ancestors again.
         */
        public final void setParentFor(int type, ViewParent parent)
        {
            switch (type)
            {
                case TYPE_TOUCH:
                    parentForTouch = parent;
                    break;
                case TYPE_NON_TOUCH:
                    parentForNonTouch = parent;
            }
        }
    }

    /**
     * Formats a fixed report in which every counter prints 0; only the problematic layout list can
     * vary, and it starts empty.
     */
    public static final class MetricsReport
    {
        private ArrayList<String> problematicLayouts = new ArrayList<>();

        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();

            sb.append("\n*** Metrics ***\n");
            sb.append("measures: ").append(0).append("\n");
            sb.append("additionalMeasures: ").append(0).append("\n");
            sb.append("resolutions passes: ").append(0).append("\n");
            sb.append("table increases: ").append(0).append("\n");
            sb.append("maxTableSize: ").append(0).append("\n");
            sb.append("maxVariables: ").append(0).append("\n");
            sb.append("maxRows: ").append(0).append("\n");
            sb.append("\nminimize: ").append(0).append("\n");
            sb.append("minimizeGoal: ").append(0).append("\n");
            sb.append("constraints: ").append(0).append("\n");
            sb.append("simpleconstraints: ").append(0).append("\n");
            sb.append("optimize: ").append(0).append("\n");
            sb.append("iterations: ").append(0).append("\n");
            sb.append("pivots: ").append(0).append("\n");
            sb.append("bfs: ").append(0).append("\n");
            sb.append("variables: ").append(0).append("\n");
            sb.append("errors: ").append(0L).append("\n");
            sb.append("slackvariables: ").append(0).append("\n");
            sb.append("extravariables: ").append(0).append("\n");
            sb.append("fullySolved: ").append(0).append("\n");
            sb.append("graphOptimizer: ").append(0).append("\n");
            sb.append("resolvedWidgets: ").append(0).append("\n");
            sb.append("oldresolvedWidgets: ").append(0).append("\n");
            sb.append("nonresolvedWidgets: ").append(0).append("\n");
            sb.append("centerConnectionResolved: ").append(0).append("\n");
            sb.append("matchConnectionResolved: ").append(0).append("\n");
            sb.append("chainConnectionResolved: ").append(0).append("\n");
            sb.append("barrierConnectionResolved: ").append(0).append("\n");
            // ArrayList.toString prints the entries in brackets, which is [] while the list is
            // empty.
            sb.append("problematicsLayouts: ").append(problematicLayouts).append("\n");

            return sb.toString();
        }
    }

    /**
     * Provides four shared interpolator instances and adapts a Controller to the retry Function
     * interface by passing each input to its process method.
     */
    public static final class InterpolatorHolder implements Function
    {

        /**
         * These are created once when the class loads and shared by every user.
         */
        public static final TimeInterpolator linearInterpolator;
        public static final TimeInterpolator accelerateInterpolator;
        public static final TimeInterpolator overshootInterpolator;
        public static final TimeInterpolator decelerateInterpolator;

        static
        {
            new LinearInterpolator();
            linearInterpolator = new LinearInterpolator();
            accelerateInterpolator = new AccelerateInterpolator();
            overshootInterpolator = new OvershootInterpolator();
            decelerateInterpolator = new DecelerateInterpolator();
        }

        private Controller controller;

        public InterpolatorHolder(Controller controller)
        {
            this.controller = controller;
        }

        /**
         * The input is cast to Controller.Request, so any other input type fails with
         * ClassCastException; the result is whatever process returns.
         */
        @Override
        public final Object apply(Object input)
        {
            return controller.process((Controller.Request) input);
        }

        public InterpolatorHolder()
        {
        }
    }

    /**
     * Four separate lookups that lead to views: from view to transition values, by int id, through
     * a LongSparseMap, and by name. The class keeps them in no relation to each other, so callers
     * must update each one that applies.
     */
    public static final class ViewRegistry
    {

        public final ArrayMap<View, TransitionValues> viewAnimations = new ArrayMap<>();
        public final SparseArray<View> viewIds = new SparseArray<>();
        public final LongSparseMap<View> viewList = new LongSparseMap<>();
        public final ArrayMap<String, View> namedViews = new ArrayMap<>();
    }

    public static final class MapHolder
    {

        public MapHolder()
        {
            new HashMap<>();
        }
    }

    /**
     * Mutable pair of ints with no rule linking the two.
     */
    public static final class IntPair
    {
        public int first;
        public int second;
    }

    /**
     * Holds a start/end pair and resolves it into min and max, swapping the ends for
     * right-to-left. Integer.MIN_VALUE means "not given" and leaves the earlier resolved value in
     * place.
     */
    public static final class RangeState
    {

        /**
         * rawStart and rawEnd start at Integer.MIN_VALUE, the "not given" marker; min, max and the
         * defaults start at 0.
         */
        public int min = 0, max = 0, rawStart = Integer.MIN_VALUE, rawEnd = Integer.MIN_VALUE,
                defaultStart = 0, defaultEnd = 0;
        public boolean isRtl = false, isChanged = false;

        /**
         * Stores the raw ends and marks the range as changed. In right-to-left mode, end feeds min
         * and start feeds max: with isRtl true, setRawRange(4, 9) gives min 9 and max 4.
         */
        public final void setRawRange(final int start, final int end)
        {
            rawStart = start;
            rawEnd = end;
            isChanged = true;

            // isRtl is read only here, so changing it later does not re-resolve min and max until
            // the next call.
            if (isRtl)
            {
                if (end != Integer.MIN_VALUE)
                {
                    min = end;
                }
                if (start != Integer.MIN_VALUE)
                {
                    max = start;
                }
            }
            else
            {
                if (start != Integer.MIN_VALUE)
                {
                    min = start;
                }
                if (end != Integer.MIN_VALUE)
                {
                    max = end;
                }
            }
        }

        /**
         * Sets the fallback range and clears isChanged; unlike setRawRange, it never swaps for
         * right-to-left. setDefaultRange(Integer.MIN_VALUE, 7) keeps min and defaultStart and sets
         * both max and defaultEnd to 7.
         */
        public final void setDefaultRange(final int start, final int end)
        {
            isChanged = false;
            if (start != Integer.MIN_VALUE)
            {
                defaultStart = start;
                min = start;
            }

            if (end != Integer.MIN_VALUE)
            {
                defaultEnd = end;
                max = end;
            }
        }
    }

    /**
     * Distance from (cX, cY) to the farthest corner of the rectangle from (0, 0) to (width,
     * height). The comparisons are strict, so on a tie a later corner of equal length is returned.
     * Example: center (10, 10) in a 100 by 50 rectangle gives the corner (100, 50), about 98.49
     * away.
     */
    public static float maxDistance(final float cX, final float cY, final float width,
            final float height)
    {
        final float p0 = (float) Math.hypot(0 - cX, 0 - cY);
        final float p1 = (float) Math.hypot(width - cX, 0 - cY);
        final float p2 = (float) Math.hypot(width - cX, height - cY);
        final float p3 = (float) Math.hypot(0 - cX, height - cY);

        if (p0 > p1 && p0 > p2 && p0 > p3)
        {
            return p0;
        }
        else if (p1 > p2 && p1 > p3)
        {
            return p1;
        }
        else if (p2 > p3)
        {
            return p2;
        }
        else
        {
            return p3;
        }
    }

    /**
     * Resolves a color state list from the attribute, preferring a referenced resource.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index)
    {
        // A referenced resource id takes precedence and is loaded through AppCompatResources. When
        // the id is 0 or that call returns null, the TypedArray's own value is used, which is null
        // if the attribute is absent.
        if (attributes.hasValue(index))
        {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0)
            {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null)
                {
                    return value;
                }
            }
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Decides whether the edge from latitude fromX to latitude toX, spanning lon radians of
     * longitude from its start, passes south of the point at latitude pointX and longitude offset
     * pointY. All angles are in radians and offsets are measured from the edge's start vertex.
     */
    private static boolean isInsideSegment(double fromX, double toX, double lon,
            double pointX, double pointY)
    {
        // The point's offset must lie in the half-open span from 0 toward lon: with lon 0.4,
        // offsets 0 and 0.3 pass and 0.4 fails. The half-open bound stops a vertex shared by two
        // edges from counting twice, and lon 0 rejects every point, so the division below never
        // sees zero.
        if ((pointY >= 0 && pointY >= lon) || (pointY < 0 && pointY < lon))
            return false;
        // A point at the south pole lies south of every edge, so no edge can pass south of it.
        if (pointX <= -Math.PI / 2)
            return false;
        // Edges that touch either pole, and spans of -π or less, are never counted.
        if (fromX <= -Math.PI / 2 || toX <= -Math.PI / 2 || fromX >= Math.PI / 2 || toX >= Math.PI / 2)
            return false;
        if (lon <= -Math.PI)
            return false;
        // Latitude the edge would have at the point's longitude by linear interpolation: fromX 0,
        // toX 0.2, lon 0.4 and pointY 0.1 give 0.05. Points in neither single-hemisphere case are
        // compared by Mercator y, log(tan(lat/2 + π/4)), interpolated the same way.
        double linearLat = (fromX * (lon - pointY) + toX * pointY) / lon;
        // Northern hemisphere and point under lat of segment
        if (fromX >= 0 && toX >= 0 && pointX < linearLat)
            return false;
        // Southern hemisphere and point above lat of segment
        if (fromX <= 0 && toX <= 0 && pointX >= linearLat)
            return true;
        // North Pole.
        if (pointX >= Math.PI / 2)
            return true;
        // Compare north-ness.
        return Math.log(Math.tan(pointX * 0.5 + Math.PI * 0.25))
                >= (Math.log(Math.tan(fromX * 0.5 + Math.PI * 0.25)) * (lon - pointY)
                + Math.log(Math.tan(0.5 * toX + Math.PI * 0.25)) * pointY) / lon;
    }

    /**
     * Comparison with a tolerance of 0.0001: start 0.99995 and end 1.0 give true because 1.00005
     * is at least 1.0.
     */
    public static boolean isGreaterOrEqual(float start, float end)
    {
        return start + 0.0001f >= end;
    }

    /**
     * Even-odd test on a sphere: counts the polygon edges that pass south of the point and reports
     * inside when the count is odd. The polygon is closed implicitly, and an empty list is never
     * inside.
     */
    public static boolean containsLocation(LatLng point, List<LatLng> polygon)
    {
        int size = polygon.size();
        if (size == 0)
        {
            return false;
        }
        double px = Math.toRadians(point.latitude);
        double py = Math.toRadians(point.longitude);
        // Starting from the last vertex makes the first iteration test the closing edge from the
        // last vertex back to the first.
        LatLng last = polygon.get(size - 1);
        double x = Math.toRadians(last.latitude);
        double y = Math.toRadians(last.longitude);
        int count = 0;
        for (final LatLng pt : polygon)
        {
            // Point longitude relative to the edge's start vertex, passed through normalizeRadians
            // so it uses the same convention as the edge span below.
            final double dy = GeoMath.DecelerationHelper.normalizeRadians(py - y);
            // Only an exact match with an edge's start vertex returns early; a point lying
            // elsewhere on an edge is decided by the crossing count.
            if (px == x && dy == 0)
            {
                // Point is the same as a support node of a segment.
                return true;
            }
            final double dx = Math.toRadians(pt.latitude);
            final double dy1 = Math.toRadians(pt.longitude);
            // Edge span in longitude, current vertex minus start vertex, normalized like the
            // point's offset.
            final double dy2 = GeoMath.DecelerationHelper.normalizeRadians(dy1 - y);
            if (isInsideSegment(x, dx, dy2, px, dy))
            {
                count++;
            }
            // The current vertex becomes the start vertex of the next edge.
            x = dx;
            y = dy1;
        }
        // An odd count means inside: 1 or 3 crossings give true, 0 or 2 give false.
        return (count & 1) != 0;
    }

    /**
     * Two-stage check: the runtime permission first, then the app op tied to it, if there is one.
     * Returns 0 when both allow, -1 when the permission is denied or the uid has no packages, and
     * -2 when only the app op refuses.
     */
    public static int checkPermissionWithOp(Context context, String permission, int pid, int uid,
            String packageName)
    {
        // -1 is PackageManager.PERMISSION_DENIED; a denial here skips the app-op lookup entirely.
        if (context.checkPermission(permission, pid, uid) == -1)
        {
            return -1;
        }
        String op = AppOpsManagerCompat.permissionToOp(permission);
        // A permission with no app op is decided by the first check alone.
        if (op == null)
        {
            return 0;
        }
        // Without a package name, the first package registered for the uid is used. For a uid
        // shared by several packages, that is whichever one the package manager lists first.
        if (packageName == null)
        {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0)
            {
                return -1;
            }
            packageName = packages[0];
        }
        // noteProxyOpNoThrow records the op against the package and returns a mode instead of
        // throwing; any mode other than 0 (allowed) counts as an app-op denial.
        if (AppOpsManagerCompat.noteProxyOpNoThrow(context, op, packageName) != 0)
        {
            return -2;
        }
        return 0;
    }

    /**
     * Checks this process against itself and passes its own package, so no uid lookup is needed.
     */
    public static int checkSelfPermission(Context context, String permission)
    {
        return checkPermissionWithOp(context, permission, Process.myPid(),
                Process.myUid(), context.getPackageName());
    }

    /**
     * Checks the process on the other end of the current Binder call. If the caller is this same
     * process, its own package name is passed; otherwise null makes checkPermissionWithOp take the
     * first package of the calling uid.
     */
    public static int checkCallingPermission(Context context, String permission)
    {
        String packageName;
        if (Binder.getCallingPid() == Process.myPid())
        {
            packageName = context.getPackageName();
        }
        else
        {
            packageName = null;
        }
        return checkPermissionWithOp(context, permission, Binder.getCallingPid(),
                Binder.getCallingUid(), packageName);
    }

    /**
     * Appends a short identity tag: the class simple name, '{' and the identity hash in hex, for
     * example Foo{1a2b3c. A null object appends the text null.
     */
    public static void appendObjectId(final Object obj, StringBuilder builder)
    {
        if (obj == null)
        {
            builder.append("null");
            return;
        }
        String simpleName = obj.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the binary name is used with its package
        // removed: a.b.Outer$1 becomes Outer$1.
        if (simpleName == null || simpleName.length() <= 0)
        {
            simpleName = obj.getClass().getName();
            final int end = simpleName.lastIndexOf('.');
            if (end > 0)
            {
                simpleName = simpleName.substring(end + 1);
            }
        }
        builder.append(simpleName);
        builder.append('{');
        builder.append(Integer.toHexString(System.identityHashCode(obj)));
    }

    /**
     * Alternates characters, starting with input1. input1 must be as long as input2 or exactly one
     * character longer: "abc" and "de" give "adbec", while "ab" and "cde" throw
     * IllegalArgumentException.
     */
    public static String interleave(String input1, String input2)
    {
        if (input1.length() - input2.length() < 0 || input1.length() - input2.length() > 1)
        {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder stringBuilder = new StringBuilder(input1.length() + input2.length());
        for (int i = 0; i < input1.length(); i++)
        {
            stringBuilder.append(input1.charAt(i));
            // When input1 is the longer string, input2 runs out one step early, so input1's last
            // character is appended alone.
            if (input2.length() > i)
            {
                stringBuilder.append(input2.charAt(i));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Calls stateProcessor at least once and keeps calling while resultResolver returns a non-null
     * next input and attempts remain; the last result is returned either way. With attempts 3 and
     * a resolver that never returns null, apply runs three times, and attempts of 0 or 1 give a
     * single call. An exception from apply propagates at once.
     */
    public static <TInput, TResult, TException extends Throwable> TResult retryUntil(
            int attempts, TInput input,
            Function<TInput, TResult, TException> stateProcessor,
            RetryStrategy<TInput, TResult> resultResolver) throws TException
    {
        boolean isComplete;
        TResult result;
        do
        {
            result = stateProcessor.apply(input);
            // The resolver's return value becomes the input for the next attempt; null means no
            // further attempt is needed.
            input = resultResolver.shouldRetry(input, result);
            isComplete = input == null;
        } while (!isComplete && --attempts > 0);
        return result;
    }
}
