/*
 * Hilt entry point installed in the singleton component, through which generated code injects the
 * VicRoadsApplication instance.
 */
package au.gov.belleren.vicroads.victraffic;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VicRoadsApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface VicRoadsApplication_GeneratedInjector {
  void injectVicRoadsApplication(VicRoadsApplication vicRoadsApplication);
}
