package au.gov.belleren.vicroads.victraffic;

import androidx.databinding.BindingBuildInfo;

/**
 * Class acting as a placeholder for triggering generating the Data Binding Code
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
