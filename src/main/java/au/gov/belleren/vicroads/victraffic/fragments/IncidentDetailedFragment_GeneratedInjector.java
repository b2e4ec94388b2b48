/*
 * Hilt entry point in FragmentComponent that Hilt_IncidentDetailedFragment uses to inject an
 * IncidentDetailedFragment's fields.
 */
package au.gov.belleren.vicroads.victraffic.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = IncidentDetailedFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface IncidentDetailedFragment_GeneratedInjector {
  void injectIncidentDetailedFragment(IncidentDetailedFragment incidentDetailedFragment);
}
