/*
 * Wraps MusicApi's comment endpoints in Result values for reading a page of comments, posting a
 * comment and liking one. Each method turns a failed stage into a failure: a thrown exception, a
 * non-2xx status, a missing body, or a body whose success flag is false. Where the server sends a
 * message it is carried along, and otherwise a fixed text is used. getComments also logs its
 * request parameters and response details under the COMMENT_REPO tag.
 */
package com.garnoro.app.data.repository

import android.util.Log
import com.garnoro.app.data.api.MusicApi
import com.garnoro.app.data.models.AddCommentRequest
import com.garnoro.app.data.models.Comment
import com.garnoro.app.data.models.CommentLikeResponse
import com.garnoro.app.data.models.CommentsResponse
import javax.inject.Inject

class CommentRepository @Inject constructor(
    private val api: MusicApi
) {

    suspend fun getComments(
        postId: Int,
        page: Int = 1,
        perPage: Int = 20
    ): Result<CommentsResponse> {
        return try {
            Log.d("COMMENT_REPO", "========================================")
            Log.d("COMMENT_REPO", "GET COMMENTS")
            Log.d("COMMENT_REPO", "postId = $postId")
            Log.d("COMMENT_REPO", "page = $page")
            Log.d("COMMENT_REPO", "perPage = $perPage")

            val response = api.getComments(
                postId = postId,
                page = page,
                perPage = perPage
            )

            Log.d("COMMENT_REPO", "HTTP CODE = ${response.code()}")
            Log.d("COMMENT_REPO", "IS SUCCESSFUL = ${response.isSuccessful}")
            Log.d("COMMENT_REPO", "MESSAGE = ${response.message()}")

            // Success is checked at two levels, first the HTTP status and then the body's own
            // success flag, so a 200 reply that reports failure still becomes a failure holding
            // body.message.
            if (response.isSuccessful) {
                val body = response.body()

                Log.d("COMMENT_REPO", "BODY = $body")

                if (body != null) {
                    Log.d("COMMENT_REPO", "API SUCCESS = ${body.success}")
                    Log.d("COMMENT_REPO", "COMMENTS COUNT = ${body.data.size}")
                    Log.d("COMMENT_REPO", "TOTAL = ${body.total}")

                    if (body.success) {
                        Result.success(body)
                    } else {
                        Result.failure(
                            Exception(body.message)
                        )
                    }
                } else {
                    Log.e("COMMENT_REPO", "RESPONSE BODY IS NULL")

                    Result.failure(
                        Exception("پاسخ سرور خالی است")
                    )
                }
            } else {
                // On a non-2xx status the failure text joins the code with the raw error body, or
                // with the status message when there is no error body, e.g. "HTTP 500: " followed
                // by that text.
                val errorBody = response.errorBody()?.string()

                Log.e("COMMENT_REPO", "SERVER ERROR")
                Log.e("COMMENT_REPO", "HTTP CODE = ${response.code()}")
                Log.e("COMMENT_REPO", "ERROR BODY = $errorBody")

                Result.failure(
                    Exception(
                        "HTTP ${response.code()}: ${errorBody ?: response.message()}"
                    )
                )
            }

        } catch (e: Exception) {
            // Network and parsing exceptions are logged with their stack trace and returned as the
            // failure itself rather than rethrown.
            Log.e("COMMENT_REPO", "EXCEPTION = ${e.message}", e)
            Result.failure(e)
        }
    }

    suspend fun addComment(
        postId: Int,
        authorName: String,
        content: String,
        authorEmail: String? = null
    ): Result<Comment> {
        return try {
            val request = AddCommentRequest(
                postId = postId,
                authorName = authorName,
                authorEmail = authorEmail,
                content = content
            )
            
            val response = api.addComment(request)
            
            if (response.isSuccessful) {
                val body = response.body()
                // A true success flag is not enough here: the created comment in data must also be
                // present, otherwise the server message or a fixed fallback text becomes the
                // failure.
                if (body?.success == true && body.data != null) {
                    Result.success(body.data!!)
                } else {
                    Result.failure(Exception(body?.message ?: "خطا در ارسال کامنت"))
                }
            } else {
                // Unlike getComments, a non-2xx status here drops the code and error body and
                // returns only a fixed message.
                Result.failure(Exception("خطا در ارتباط با سرور"))
            }
        } catch (e: Exception) {
            Log.e("COMMENT_REPO", "Error adding comment: ${e.message}", e)
            Result.failure(e)
        }
    }

    suspend fun likeComment(commentId: Int): Result<CommentLikeResponse> {
        return try {
            val response = api.likeComment(commentId)
            
            if (response.isSuccessful) {
                val body = response.body()
                // On success the whole response is returned, so callers receive the full
                // CommentLikeResponse rather than a single field of it.
                if (body?.success == true) {
                    Result.success(body)
                } else {
                    Result.failure(Exception(body?.message ?: "خطا در لایک کردن"))
                }
            } else {
                Result.failure(Exception("خطا در ارتباط با سرور"))
            }
        } catch (e: Exception) {
            Log.e("COMMENT_REPO", "Error liking comment: ${e.message}", e)
            Result.failure(e)
        }
    }
}
