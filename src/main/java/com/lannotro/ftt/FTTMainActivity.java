/*
 * Base activity that publishes itself in a static field when created and owns the one FTTAdSupport
 * shared by the ad code. Subclasses must call super.onCreate before anything that uses instance.
 */
package com.lannotro.ftt;

import android.app.Activity;
import android.os.Bundle;

/**
 * The framework's activity: the managers reach the running game through instance.
 */
public class FTTMainActivity extends Activity
{
    public static FTTMainActivity instance;

    public FTTAdSupport adSupport = new FTTAdSupport();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate returns, so code running inside the superclass's onCreate
        // still sees the previous value.
        instance = this;
    }
}
