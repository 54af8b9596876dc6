/*
 * Holds a response's memo list, as a plain class without data-class equality.
 */
package io.meldatix.foodcourier.networking.socket.response

import io.meldatix.foodcourier.models.Memo

class MemoResponse (

        val memos: List<Memo>

) : BaseResponse()
