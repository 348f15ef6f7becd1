/*
 * Enumerates the available GL filter kinds and acts as a factory for them. createGlFilter builds
 * the filter object for a type, and createFilterAdjuster returns an EffectApplier that maps an int
 * percentage onto one parameter of that filter. The applier casts its argument, so it must be
 * given the filter made for the same type. createFilterList exposes all constants in declaration
 * order, and getDataByPosition builds a display name and image URL from a list position alone,
 * without using the enum.
 */
package filter.ui;

import android.content.Context;

import effect.EffectApplier;
import filter.ColorSpaceFilter;
import filter.FilterGroup;
import filter.GlFilter;
import filter.GrayScaleFilter;
import filter.HueFilter;
import filter.InvertFilter;
import filter.MonochromeFilter;
import filter.PosterizeFilter;
import filter.SaturationFilter;
import filter.VibranceFilter;
import filter.VignetteFilter;
import filter.VignetteParamsFilter;
import filter.WeakPixelFilter;
import filter.WhiteBalanceFilter;

import java.util.Arrays;
import java.util.List;

public enum FilterType
{
    DEFAULT,
    FILTER_GROUP_SAMPLE,

    GRAY_SCALE,

    HUE,

    MONOCHROME,

    VIGNETTE,

    VIBRANCE,

    CGA_COLORSPACE,

    INVERT,

    POSTERIZE,

    SATURATION,

    WEAK_PIXEL,

    WHITE_BALANCE;

    public static GlFilter createGlFilter(
            FilterType type, Context context )
    {
        // Every constant has a case, so the plain GlFilter returned after the switch is reached
        // only by a constant added without a case; a null type throws on the switch.
        switch( type )
        {
            case INVERT:
                return new InvertFilter();
            case CGA_COLORSPACE:
                return new ColorSpaceFilter();
            case HUE:
                return new HueFilter();
            case GRAY_SCALE:
                return new GrayScaleFilter();
            case SATURATION:
                return new SaturationFilter();
            case MONOCHROME:
                return new MonochromeFilter();
            case VIGNETTE:
                return new VignetteFilter();
            case DEFAULT:
                return new GlFilter();
            case POSTERIZE:
                return new PosterizeFilter();
            case FILTER_GROUP_SAMPLE:
                // The sample group passes a VignetteParamsFilter and a VignetteFilter, in that
                // order, into one FilterGroup; no adjuster exists for it.
                return new FilterGroup( new VignetteParamsFilter(), new VignetteFilter());
            case WHITE_BALANCE:
                // White balance starts from a fixed temperature and tint that override whatever
                // defaults the filter has; the adjuster later changes only the temperature.
                WhiteBalanceFilter newFilter = new WhiteBalanceFilter();
                newFilter.setTemperature( 2400.0f );
                newFilter.setTint( 2.0f );
                return newFilter;

            case VIBRANCE:
            {
                // Vibrance starts at 3.0, above the -1.2 to 1.2 span the adjuster maps onto, so
                // the first adjustment moves it into that span.
                VibranceFilter vibranceFilter = new VibranceFilter();
                vibranceFilter.setVibrance( 3.0f );
                return vibranceFilter;
            }

            case WEAK_PIXEL:
                return new WeakPixelFilter();
        }
        return new GlFilter();
    }
    public static EffectApplier createFilterAdjuster(
            final FilterType type )
    {
        // Only SATURATION, MONOCHROME, VIGNETTE, HUE, POSTERIZE, WHITE_BALANCE and VIBRANCE get an
        // applier; every other type returns null, so callers must check the result before calling
        // apply.
        switch( type )
        {
            case SATURATION:
                return new EffectApplier()
                {
                    @Override
                    public void apply( final GlFilter filter, final int value )
                    {
                        // The cast assumes the filter came from createGlFilter(SATURATION), and
                        // any other filter class throws ClassCastException; a value of 50 gives a
                        // saturation of 1.0.
                        final SaturationFilter satFilter = (SaturationFilter)filter;
                        satFilter.setSaturation( range( value, 0.0f, 2.0f ) );
                    }
                };
            case MONOCHROME:
                return new EffectApplier()
                {
                    @Override
                    public void apply( final GlFilter filter, final int value )
                    {
                        final MonochromeFilter monochromeFilter= (MonochromeFilter)filter;
                        // A value of 0 gives intensity 0 and a value of 100 gives 1.
                        monochromeFilter.setIntensity( range( value, 0.0f, 1.0f ) );
                    }
                };
            case VIGNETTE:
                return new EffectApplier()
                {
                    @Override
                    public void apply( final GlFilter filter, final int value )
                    {
                        final VignetteFilter adjuster = (VignetteFilter)filter;
                        adjuster.setIntensity( range( value, 0.0f, 1.0f ) );
                    }
                };
            case HUE:
                return new EffectApplier()
                {
                    @Override
                    public void apply( final GlFilter filter, final int value )
                    {
                        final HueFilter hueFilter = (HueFilter)filter;
                        // Maps the value onto degrees, so a value of 50 gives 180.
                        hueFilter.setHue( range( value, 0f, 360.0f ) );
                    }
                };
            case POSTERIZE:
                return new EffectApplier()
                {
                    @Override
                    public void apply( GlFilter filter, int value )
                    {
                        final PosterizeFilter posterizeFilter = (PosterizeFilter)filter;
                        // A value of 50 maps to 25.5, which the cast truncates to 25 levels; a
                        // value of 0 gives 1.
                        posterizeFilter.setColorLevels( (int)range( value, 1.0f, 50.0f ));
                    }
                };
            case WHITE_BALANCE:
                return new EffectApplier()
                {
                    @Override
                    public void apply( GlFilter filter, int value )
                    {
                        final WhiteBalanceFilter whiteBalanceFilter = (WhiteBalanceFilter)filter;
                        // Only the temperature is adjusted, and a value of 50 gives 5000; the tint
                        // set at creation stays as it is.
                        whiteBalanceFilter.setTemperature( range( value, 2000.0f, 8000.0f ) );
                    }
                };
            case VIBRANCE:
                return new EffectApplier()
                {
                    @Override
                    public void apply( GlFilter filter, int value )
                    {
                        final VibranceFilter vibranceFilter = (VibranceFilter)filter;
                        // A value of 50 gives 0, the midpoint of the symmetric span.
                        vibranceFilter.setVibrance( range( value, -1.2f, 1.2f ) );
                    }
                };
            default:
                // The remaining types have no applier.
                return null;
        }
    }

    /**
     * Linear map of percentage onto start..end with no clamping: 25 on 2000..8000 gives 3500, and
     * 150 would give 11000.
     */
    private static float range( final int percentage, final float start, final float end )
    {
        return ( end - start ) * percentage / 100.0f + start;
    }

    public static List<FilterType> createFilterList()
    {
        // Arrays.asList gives a fixed-size view of a fresh values() array in declaration order, so
        // add or remove throws UnsupportedOperationException.
        return Arrays.asList( FilterType.values() );
    }

    public static model.FilterConfig getDataByPosition(
            Context context,int pos )
    {
        model.FilterConfig item = new model.FilterConfig();
        // Position 0, negative positions and any position above 12 all fall through to the default
        // branch and get the Normal entry.
        switch(pos)
        {
            default:

                item.setName( "Normal" );
                item.setImageUrl("http://filters.example/cameraFilter/"+"0.jpg");
                break;
            case 1:

                item.setName( "Vintage" );
                item.setImageUrl("http://filters.example/cameraFilter/"+"1.jpg");

                break;
            case 2:

                item.setName( "B&W" );
                // Image file names do not follow the position: position 2 uses 3.jpg and position
                // 7 uses 11.jpg.
                item.setImageUrl("http://filters.example/cameraFilter/"+"3.jpg");


                break;
            case 3:

                item.setName( "Hue" );
                item.setImageUrl("http://filters.example/cameraFilter/"+"4.jpg");


                break;
            case 4:

                item.setName( "Sepia" );
                item.setImageUrl("http://filters.example/cameraFilter/"+"5.jpg");


                break;

            case 5:

                item.setName( "Vignette" );
                item.setImageUrl("http://filters.example/cameraFilter/"+"6.jpg");

                break;
            case 6:

                item.setName( "Warm" );
                item.setImageUrl("http://filters.example/cameraFilter/"+"7.jpg");

                break;
            case 7:

                item.setName( "Atomic" );
                item.setImageUrl("http://filters.example/cameraFilter/"+"11.jpg");


                break;
            case 8:

                item.setName( "Negative" );
                item.setImageUrl("http://filters.example/cameraFilter/"+"13.jpg");


                break;
            case 9:

                item.setName( "Postrize" );
                item.setImageUrl("http://filters.example/cameraFilter/"+"14.jpg");


                break;
            case 10:

                item.setName( "Saturation" );
                item.setImageUrl("http://filters.example/cameraFilter/"+"15.jpg");


                break;
            case 11:

                item.setName( "Pixel" );
                item.setImageUrl("http://filters.example/cameraFilter/"+"21.jpg");


                break;
            case 12:

                item.setName( "Blue" );
                item.setImageUrl("http://filters.example/cameraFilter/"+"22.jpg");


                break;


        }



        // A new FilterConfig is built on every call; nothing is cached.
        return item;
    }
}
