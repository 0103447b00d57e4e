/*
 * Captures the generic type List<CJourney> so Gson can deserialize a journey list.
 */
package com.mellabex.fragments

import com.mellabex.model.user_details.CJourney
import com.google.gson.reflect.TypeToken

class JourneyTypeToken : TypeToken<List<CJourney>>()
