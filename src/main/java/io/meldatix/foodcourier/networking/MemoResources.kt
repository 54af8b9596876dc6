/*
 * Declares one call that returns a session's memos as an RxJava Single.
 */
package io.meldatix.foodcourier.networking

import io.meldatix.foodcourier.models.Memo
import io.reactivex.Single

interface MemoResources {
    fun getMemos(session: String): Single<List<Memo>>
}
