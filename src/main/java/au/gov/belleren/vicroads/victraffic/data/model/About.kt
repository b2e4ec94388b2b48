/*
 * Pairs title and subtitle string-resource ids as a ClosureType variant.
 */
package au.gov.belleren.vicroads.victraffic.data.model

import androidx.annotation.StringRes

data class About(@StringRes val title: Int, @StringRes val subtitle: Int) : ClosureType()
