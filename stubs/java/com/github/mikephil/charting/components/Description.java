package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's chart description (the plain chart draws none). */
public class Description extends ComponentBase {
}
