/*
 * ShadowBase subtype made only through its nested builder, which starts every shadow at a ratio of
 * 0.5. DEFAULT is a shared instance built with no other settings.
 */
package shadow;

import shadowcore.ShadowBase;

public class ElevationShadow extends ShadowBase
{
    private ElevationShadow(ElevationShadowBuilder builder)
    {
        super(builder);
    }

    public static final ElevationShadow DEFAULT = new ElevationShadowBuilder().build();

    public static class ElevationShadowBuilder extends ShadowBase.ShadowBuilder
    {
        public ElevationShadowBuilder()
        {
        	super();
        	withShadowRatio(0.5f);
        }
        
        public ElevationShadow build()
        {
            return new ElevationShadow(this);
        }

		/**
		 * Narrows the superclass setter's return to this builder type, so a chain of calls can
		 * still end in the build() that returns ElevationShadow.
		 */
		public ElevationShadowBuilder withShadowRatio(float shadowRatio) {
			return (ElevationShadowBuilder) super.setShadowRatio(shadowRatio);
		}
        
        
    }
}
