package app.res2;

public abstract class DimenIds {
    public static final int dimenResId = R.dimen.test;
}
