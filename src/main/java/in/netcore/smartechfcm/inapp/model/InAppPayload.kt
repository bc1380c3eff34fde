/*
 * Plain mutable data holder for an in-app message, where every field starts at a non-null default,
 * so a new instance is usable without setup. Nested classes form a tree: content holds a Section
 * of Elements, footer is a Header wrapping one Element, media holds Links, and each Element
 * carries Attributes.
 */
package `in`.netcore.smartechfcm.inapp.model

/*type inapp*/
class InAppPayload {

    /**
     * Kept as a String with default "0", while priority and status are Ints.
     */
    var messageId: String = "0"

    var priority: Int = 0

    var status: Int = 0

    var title: String = ""

    var message: String = ""

    var actionType: String = "0"

    var imageUrl: String = ""

    var videoUrl: String = ""

    var content: Content = Content()

    /**
     * The footer uses the Header type; there is no separate footer class.
     */
    var footer: Header = Header()

    var media: Media = Media()

    var meta: Meta = Meta()

    var landingPage: String = ""

    /**
     * A String defaulting to "0", like messageId, not a number.
     */
    var expiry: String = "0"

    var retryCount: Int = 0

    var timestamp: Long = 0

    var duration: Int = 0

    var category: String = ""

    var enabled: Boolean = false

    class Header {
        var text: String = ""

        var element: Element = Element()
    }

    class Meta {
        var styleName: String = ""
    }

    class Media {

        /**
         * Lists start empty rather than null, so callers can iterate without null checks.
         */
        var urls: ArrayList<String> = ArrayList()

        var links: ArrayList<Link> = ArrayList()
    }

    class Link {
        var url: String = ""

        var label: String = ""
    }

    class Content {
        var headline: String = ""

        var subtitle: String = ""

        var section: Section = Section()

        var imageUrls: ArrayList<String> = ArrayList()

        var labels: ArrayList<String> = ArrayList()
    }

    class Section {
        var title: String = ""

        var elements: ArrayList<Element> = ArrayList()
    }

    class Element {
        var elementId: String = "0"

        var label: String = ""

        var url: String = ""

        var weight: Long = 0L

        var description: String = ""

        var icon: String = ""


        var attributes: ArrayList<Attribute> = ArrayList()
    }

    class Attribute {
        var key: String = ""

        var value: String = ""

        var type: String = ""

        var hint: String = ""
    }
}
