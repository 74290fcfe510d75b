package app.promo;

/**
 * Has no fields or methods. Only its name is usable.
 */
public final class PromoBanner$1$$ExternalSyntheticApiModelOutline0 {}
