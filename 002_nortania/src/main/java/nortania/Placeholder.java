package nortania;

//CHECKSTYLE:OFF
@SuppressWarnings("all")
//CHECKSTYLE:ON
class Placeholder {
}
