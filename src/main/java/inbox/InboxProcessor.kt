/*
 * Reads inbox messages and unclicked counts through the per-instance repository from
 * InboxRepositoryProvider, either directly or on the SDK task handler with the result posted to
 * the main thread for the listener. Click tracking first marks the message clicked in storage,
 * then records a NOTIFICATION_CLICKED_MOE analytics event with source "inbox". Failures are logged
 * at level 1 and swallowed, so callers get an empty result or no callback instead of an exception.
 */
package inbox

import android.content.Context
import app.push.AppExecutors
import app.state.SdkInstance
import com.moengage.core.analytics.MoEAnalyticsHelper
import tracking.EventParams
import executor.SdkTask
import listener.InboxCountListener
import listener.InboxListener
import models.InboxData
import models.InboxMessage
import models.NotificationEvent
import utils.InstanceIdentity

class InboxProcessor {
    private val tag = "InboxCore_2.6.0_InboxProcessor"

    fun fetchMessages(
        context: Context,
        sdkInstance: SdkInstance,
        tag: String
    ): InboxData {
        return try {
            // A blank tag (empty or whitespace only, e.g. "  ") means no filter, so every stored
            // message is returned; any other tag returns only that tag's messages.
            if (tag.isBlank()) {
                InboxData(
                    InstanceIdentity.of(sdkInstance),
                    InboxRepositoryProvider.getInboxRepository(context, sdkInstance).fetchAllMessages()
                )

            } else {
                InboxData(
                    InstanceIdentity.of(sdkInstance),
                    InboxRepositoryProvider.getInboxRepository(context, sdkInstance).fetchMessagesByTag(tag)
                )
            }

        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "${this.tag} fetchMessages() : " }
            // On any exception the caller still gets an InboxData for this instance, just with an
            // empty message list.
            InboxData(InstanceIdentity.of(sdkInstance), emptyList())
        }
    }

    fun fetchMessagesAsync(
        context: Context,
        sdkInstance: SdkInstance,
        listener: InboxListener,
        messageTag: String = ""
    ) {
        sdkInstance.getTaskHandler().execute(SdkTask("INBOX_FETCH_MESSAGES", false) {
            try {
                val inboxData = fetchMessages(context, sdkInstance, messageTag)
                // The repository read runs on the task handler's thread; the listener is invoked
                // on the main thread through the main handler.
                AppExecutors.getMainHandler().post {
                    deliverMessages(listener, inboxData)
                }
            } catch (e: Exception) {
                sdkInstance.logger.log(1, e) { "$tag fetchMessagesAsync() : " }
            }
        })
    }
    private fun deliverMessages(listener: InboxListener, inboxData: InboxData) {
        listener.onMessagesAvailable(inboxData)
    }

    fun getUnClickedMessageCount(
        context: Context,
        sdkInstance: SdkInstance
    ): Long {
        // Unlike fetchMessages this has no try/catch, so repository errors reach the caller; the
        // async variant catches them and then skips the callback.
        return InboxRepositoryProvider.getInboxRepository(context, sdkInstance).getUnClickedMessagesCount()
    }

    fun getUnClickedMessageCountAsync(
        context: Context,
        sdkInstance: SdkInstance,
        listener: InboxCountListener
    ) {
        sdkInstance.getTaskHandler().execute(SdkTask("INBOX_UNCLICKED_COUNT", false) {
            try {
                val unClickedCount = getUnClickedMessageCount(context, sdkInstance)
                AppExecutors.getMainHandler().post {
                    deliverUnclickedCount(listener, sdkInstance, unClickedCount)
                }
            } catch (e: Exception) {
                sdkInstance.logger.log(1, e) { "$tag getUnClickedMessageCountAsync() : " }
            }
        })
    }

    private fun deliverUnclickedCount(listener: InboxCountListener, sdkInstance: SdkInstance, count: Long) {
        listener.onCountAvailable(NotificationEvent(InstanceIdentity.of(sdkInstance),count))
    }

    fun trackMessageClicked(
        context: Context,
        sdkInstance: SdkInstance,
        inboxMessage: InboxMessage
    ) {
        try {
            // Nothing is stored or tracked for a message whose id is -1.
            if (inboxMessage.getId() == -1L) {
                return
            }
            // Storage is updated before the event is tracked, so if the update throws, no
            // analytics event is sent.
            InboxRepositoryProvider.getInboxRepository(context, sdkInstance).updateMessageAsClicked(inboxMessage)
            val eventAttributes = EventParams()
            eventAttributes.addAttribute("gcm_campaign_id", inboxMessage.getCampaignId())
            eventAttributes.addAttribute(
                "source",
                "inbox"
            )
            // The event is attributed to this SDK instance through its instance id.
            MoEAnalyticsHelper.trackEvent(
                context,
                "NOTIFICATION_CLICKED_MOE",
                eventAttributes,
                sdkInstance.getInstanceMeta().getInstanceId()
            )
        } catch (e: Exception) {
            sdkInstance.logger.log(1, e) { "$tag trackMessageClicked() : " }
        }
    }

}
